/*
 * Drives SceneView with one-finger drags: a drag from the window's centre moves the photo inside
 * it, then a drag on the rotate handle turns and scales it, and the saved image and the view's
 * fields are checked.
 */
package com.solvalix.view.scene;

import static com.solvalix.activity.factory.base.Finger.drag;
import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;


import com.solvalix.activity.factory.scene.SceneActivity;
import com.solvalix.util.FTMathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneViewTest {

	@Test
	public void thePhotoMovesRotatesAndScalesInTheWindow() throws Exception {
		SceneActivity tool = startTool(SceneActivity.class, quarters(200, 300));
		SceneView view = (SceneView) tool.getTapView();
		// Screen pixels per picture pixel, so 80 * times on screen is 80 pixels of the picture.
		float times = view.coverRect.width() / view.resRect.width();
		// right of the photo's centre: green
		assertColor(GREEN, view.saveCurrentImage().getPixel(200, 150));

		float cx = view.coverRect.centerX(), cy = view.coverRect.centerY();
		drag(view, cx, cy, cx, cy, cx + 80 * times, cy);
		assertColor(RED, view.saveCurrentImage().getPixel(200, 150));

		// the handle shows once the finger lifts: turn it a quarter round the photo's centre and
		// half as far again
		float[] c = FTMathUtil.coverPointInRectToRect(view.defaultImageRect.centerX(), view.defaultImageRect.centerY(),
				view.resRect, view.coverRect);
		float hx = view.rotateRectOnScreen.centerX(), hy = view.rotateRectOnScreen.centerY();
		float width = view.defaultImageRect.width();
		// The target is the handle's offset from the photo's centre turned a quarter round, (dx,
		// dy) to (-dy, dx), and stretched 1.5 times, so the view must report a 90-degree angle and
		// a width 1.5 times larger.
		drag(view, hx, hy, hx, hy, c[0] - (hy - c[1]) * 1.5f, c[1] + (hx - c[0]) * 1.5f);
		assertEquals(90, Math.abs(view.rotateAngle), 1);
		assertEquals(width * 1.5f, view.defaultImageRect.width(), width * 0.02f);
	}
}
