/*
 * Opens the colour splash tool on the four-quarter picture and checks three things. The picture
 * starts grey. A stroke made before any brush is picked only pans, and leaves the save button off.
 * The colour brush brings back the original colours, and the grey brush takes them away again
 * where it passes.
 */
package com.solvalix.activity.factory.color;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.stroke;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSplashActivityTest {

	/**
	 * Passes when red, green and blue are each within 12 of the next and green is under 200, so
	 * pure white (green 255) fails. The hex value labels the failure.
	 */
	static void assertGrey(int c) {
		assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.green(c)) < 12
				&& Math.abs(Color.green(c) - Color.blue(c)) < 12 && Color.green(c) < 200);
	}

	@Test
	public void colourAndGreyBrushes() throws Exception {
		ColorSplashActivity tool = startTool(ColorSplashActivity.class, quarters(320, 240));
		assertGrey(at(tool.colorView.saveCurrentImage(), 0.25f, 0.25f));
		stroke(tool.colorView, 0.05f, 0.25f, 0.95f, 0.25f);	// zoom mode: only pans
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		assertGrey(at(tool.colorView.saveCurrentImage(), 0.25f, 0.25f));

		tool.findViewById(FTViewsID.colorSplashIDGroup.COLOR_BUTTON).performClick();	// Color
		stroke(tool.colorView, 0.05f, 0.25f, 0.95f, 0.25f);
		tool.findViewById(FTViewsID.colorSplashIDGroup.GRAY_BUTTON).performClick();	// Gray
		// The grey stroke covers only 0.7 to 0.95 of the earlier colour stroke, so 0.55 keeps its
		// green and 0.85 turns grey again.
		stroke(tool.colorView, 0.7f, 0.25f, 0.95f, 0.25f);
		Bitmap result = save(tool);
		assertColor(RED, at(result, 0.25f, 0.25f));
		assertColor(GREEN, at(result, 0.55f, 0.25f));
		assertGrey(at(result, 0.85f, 0.25f));
		// The bottom half was never brushed in colour, so the blue quarter stays grey.
		assertGrey(at(result, 0.25f, 0.75f));
	}
}
