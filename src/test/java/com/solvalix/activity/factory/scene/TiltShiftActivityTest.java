package com.solvalix.activity.factory.scene;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.stroke;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiltShiftActivityTest {

	/** 320 x 240 of black and white stripes, two pixels each. */
	static Bitmap stripes() {
		Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 240; y++)
				b.setPixel(x, y, x / 2 % 2 == 0 ? Color.BLACK : Color.WHITE);
		return b;
	}

	/** How sharp the stripes are at (x, y): 255 sharp, near 0 blurred away. */
	static int sharp(Bitmap b, int x, int y) {
		x -= x % 4;
		return Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x + 2, y)));
	}

	@Test
	public void circularAndLinearFocus() throws Exception {
		TiltShiftActivity tool = startTool(TiltShiftActivity.class, stripes());
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		tool.circularEffectButton.performClick();
		stroke(tool.tiltShiftView, 0.5f, 0.5f, 0.25f, 0.25f);	// the circle's centre to (80, 60)
		stroke(tool.tiltShiftView, 0.5625f, 0.25f, 0.7188f, 0.25f);	// its handle: radius 100 to 150
		Bitmap result = save(tool);
		assertTrue(sharp(result, 80, 60) > 150);
		assertTrue(sharp(result, 80, 160) > 50);
		assertTrue(sharp(result, 160, 120) < 150);
		assertTrue(sharp(result, 280, 200) < 50);

		tool = startTool(TiltShiftActivity.class, stripes());
		tool.linearTypeButton.performClick();
		stroke(tool.tiltShiftView, 0.5f, 0.5f, 0.5f, 0.2f);	// the band up to row 48
		tool.zoomButton.performClick();	// a save in zoom mode keeps the focus
		result = save(tool);
		assertTrue(sharp(result, 160, 48) > 150);
		assertTrue(sharp(result, 160, 200) < 50);
	}
}
