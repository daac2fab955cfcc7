package com.solvalix.activity.factory.color;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.stroke;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MassaicActivityTest {

	/** How far apart the two pixels of the column pair at x are. */
	static int stripe(Bitmap b, int x, int y) {
		return Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x + 1, y)));
	}

	@Test
	public void mosaicBrushAndEraser() throws Exception {
		Bitmap stripes = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 240; y++)
				stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
		MassaicActivity tool = startTool(MassaicActivity.class, stripes);
		tool.mossaicButton.performClick();
		stroke(tool.massaicView, 0.05f, 0.25f, 0.95f, 0.25f);
		tool.eraserButton.performClick();
		stroke(tool.massaicView, 0.7f, 0.25f, 0.95f, 0.25f);
		Bitmap result = save(tool);
		assertTrue(stripe(result, 16, 60) < 20);	// tiles: each pair of columns one colour
		assertTrue(stripe(result, 272, 60) > 100);	// erased back to the stripes
		assertTrue(stripe(result, 16, 180) > 100);	// never brushed
	}
}
