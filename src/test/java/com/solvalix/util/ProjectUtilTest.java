package com.solvalix.util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

public class ProjectUtilTest {

	/** A text file read leaves no descriptor open on it (the process's descriptors, as Linux lists them). */
	@Test
	public void readingATextFileClosesIt() throws Exception {
		File f = File.createTempFile("text", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("a\nb");
		w.close();
		assertEquals("ab", ProjectUtil.readStringFromFile(f.getPath()));
		String path = f.getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				assertNotEquals(path, Files.readSymbolicLink(fd.toPath()).toString());
			} catch (IOException gone) {
				// the listing's own descriptor, closed by now
			}
		}
	}
}
