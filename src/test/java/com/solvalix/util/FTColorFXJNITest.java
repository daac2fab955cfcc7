package com.solvalix.util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;

/** The colour and clarity filters, on plain ARGB pixels. */
public class FTColorFXJNITest {

	static final int W = 8, H = 4;

	/** Left half dark grey; right half orange in the top two rows, green below. */
	static int[] picture() {
		int[] p = new int[W * H];
		for (int i = 0; i < p.length; i++)
			p[i] = i % W < W / 2 ? 0xff282828 : (i < 2 * W ? 0xffb4783c : 0xff3ca050);
		return p;
	}

	static int r(int c) { return (c >> 16) & 0xff; }
	static int g(int c) { return (c >> 8) & 0xff; }
	static int b(int c) { return c & 0xff; }

	static int[] color(int id, int value) {
		int[] p = picture();
		new FTColorFXJNI().getEffectedImage(p, W, id, value);
		return p;
	}

	static int[] clarity(int id) {
		int[] p = picture();
		new FTClarityFXJNI().getEffectedImage(p, W, id);
		return p;
	}

	/** Each id the effect lists name changes the picture in its own way, and keeps alpha. */
	@Test
	public void everyEffectIsItsOwn() {
		int[] colorIds = { 1, 2, 3, 13, 14, 15, 16, 17, 18, 19, 20, 36, 37, 38, 39 };
		int[] clarityIds = { 0, 1, 2, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
		int[][] seen = new int[colorIds.length + clarityIds.length][];
		for (int k = 0; k < seen.length; k++) {
			seen[k] = k < colorIds.length ? color(colorIds[k], 0) : clarity(clarityIds[k - colorIds.length]);
			assertFalse("id " + k, Arrays.equals(picture(), seen[k]));
			for (int c : seen[k])
				assertEquals(0xff, c >>> 24);
			for (int j = 0; j < k; j++)
				assertFalse(k + " like " + j, Arrays.equals(seen[j], seen[k]));
		}
		assertArrayEquals(picture(), color(42, 0));
	}

	@Test
	public void colorEffectsDoWhatTheirNamesSay() {
		int orange = W - 1, dark = 0;
		int[] p = color(2, 0);	// Vintage Comic: grey in four tones
		assertTrue(r(p[orange]) == g(p[orange]) && g(p[orange]) == b(p[orange]) && r(p[orange]) % 85 == 0);
		p = color(14, 0);	// Ancient: sepia makes grey brown
		assertTrue(r(p[dark]) > g(p[dark]) && g(p[dark]) > b(p[dark]));
		p = color(13, 0);	// Vintage TV: scan lines
		assertTrue(g(p[W]) < g(p[0]));
		p = color(3, 0);	// Magic Hour: warmer
		assertTrue(r(p[orange]) > 0xb4 && b(p[orange]) < 0x3c);
		p = color(1002, 2);	// tilt-shift blur: the edge between the halves softens
		assertTrue(r(p[W / 2 - 1]) > 0x28 && r(p[W / 2 - 1]) < 0xb4);
		assertEquals(0x28, r(p[0]));
	}

	@Test
	public void clarityEffectsDoWhatTheirNamesSay() {
		int[] p = clarity(0);	// Auto: levels stretched to the full range
		assertEquals(0, r(p[0]));
		assertEquals(255, r(p[W - 1]));
		p = clarity(1);	// Sharpen: the edge gets harder on both sides
		assertTrue(r(p[W / 2 - 1]) < 0x28 && r(p[W / 2]) > 0xb4);
		p = clarity(2);	// Smooth: the edge gets softer
		assertTrue(r(p[W / 2 - 1]) > 0x28 && r(p[W / 2]) < 0xb4);
		p = clarity(16);	// Vignette: corners darker than the middle
		assertTrue(r(p[0]) < 0x28 && r(p[W / 2 + W]) > r(p[W - 1]));
	}
}
