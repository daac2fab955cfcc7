/*
 * Checks that FTClarityFXService keeps no state between effects: one instance runs effects 6 and 7
 * first, a fresh one runs none, and both must give the same pixel for effect 3 on a plain 4 x 4
 * bitmap.
 */
package com.solvalix.service;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FTClarityFXServiceTest {

	/** An effect's result does not depend on the effect tapped before it. */
	@Test
	public void effectsDoNotCarryOver() {
		Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		src.eraseColor(0xff3c78b4);
		FTClarityFXService used = new FTClarityFXService();
		used.srcImage = src;
		used.getEffectedBitmap(6);
		used.getEffectedBitmap(7);
		FTClarityFXService fresh = new FTClarityFXService();
		fresh.srcImage = src;
		assertEquals(fresh.getEffectedBitmap(3).getPixel(1, 1), used.getEffectedBitmap(3).getPixel(1, 1));
	}
}
