package com.raldefen.android.common.service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and folders by path.
 */
public class BaseFileService {

	public static boolean isItemExisted(String _path) {
		return _path != null && new File(_path).exists();
	}

	public static boolean createDirectory(String _path) {
		File dir = new File(_path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteItem(String _path) {
		return _path != null && new File(_path).delete();
	}

	/**
	 * Copies a stream into the file at _toPath, making its folder when missing.
	 */
	protected static void copyStreamToPath(InputStream _in, String _toPath) throws IOException {
		File to = new File(_toPath);
		if (to.getParentFile() != null) {
			createDirectory(to.getParent());
		}
		OutputStream out = new FileOutputStream(to);
		try {
			copyStream(_in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the whole of _in into _out and closes _in.
	 */
	public static void copyStream(InputStream _in, OutputStream _out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = _in.read(buffer)) > 0) {
				_out.write(buffer, 0, n);
			}
		} finally {
			_in.close();
		}
	}

	public static void copyFileToPath(String _fromPath, String _toPath) throws IOException {
		copyStreamToPath(new FileInputStream(_fromPath), _toPath);
	}

	/**
	 * The text of a file, in _encoding (null for the default one).
	 */
	public static String file2String(String _path, String _encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(new FileInputStream(_path), out);
		return _encoding == null ? out.toString() : out.toString(_encoding);
	}

	/**
	 * Writes _content as the whole of the file at _path; false when it cannot be written.
	 */
	public static boolean string2File(String _content, String _path) {
		try {
			File file = new File(_path);
			if (file.getParentFile() != null) {
				createDirectory(file.getParent());
			}
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(_content.getBytes());
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
