package com.solvalix.activity.factory.eye;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.strokePixels;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvalix.view.base.TapDetectingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomEyeActivityTest {

	@Test
	public void tapEnlargesTheEye() throws Exception {
		// a dark "eye" of radius 12 in the middle of a white 200x200 picture
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(WHITE);
		new Canvas(picture).drawCircle(100, 100, 12, new Paint());
		ZoomEyeActivity tool = startTool(ZoomEyeActivity.class, picture);
		TapDetectingView v = tool.getTapView();
		assertTrue(Color.green(v.saveCurrentImage().getPixel(113, 100)) > 200);

		// the start zoom left the tool in zoom eye mode; at size 10 a tap below the eye leaves the
		// eye's edge, outside the circle, as it was
		tool.brushSizeSeekBar.setProgress(0);
		strokePixels(v, 100, 130);
		assertTrue(Color.green(v.saveCurrentImage().getPixel(100, 111)) < 80);
		tool.brushSizeSeekBar.setProgress(40);
		strokePixels(v, 100, 100);
		Bitmap result = save(tool);
		assertTrue(Color.green(result.getPixel(113, 100)) < 80);
		assertTrue(Color.green(result.getPixel(100, 87)) < 80);
		assertTrue(Color.green(result.getPixel(100, 100)) < 80);
		assertColor(WHITE, result.getPixel(100, 150));
	}
}
