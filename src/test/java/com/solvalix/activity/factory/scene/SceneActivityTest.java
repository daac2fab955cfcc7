/*
 * Steps through the scene tool's styles and scenes and then saves. Arrow presses go through real
 * touch events. After each step, shows() checks the counter text, which arrows are visible and the
 * cover's pixel (0, 0) against the asset for that style and scene. Picking a new style starts back
 * at scene 1. The saved result must still show the photo inside the window.
 */
package com.solvalix.activity.factory.scene;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.ProjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

	/**
	 * Sends a down then an up at (1, 1) through dispatchTouchEvent, so the arrow's touch handling
	 * runs rather than a click. Each event is recycled once dispatched.
	 */
	static void press(View arrow) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
			arrow.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Checks the counter and that the view shows the style's scene number n. */
	static void shows(SceneActivity tool, String style, int n) {
		assertEquals(tool.getString(R.string.FacSceneBtn_Scene) + n + "/3", tool.selectButton.getText().toString());
		// The left arrow hides on the first scene and the right arrow on the third; both show in
		// between.
		assertEquals(n == 1 ? View.INVISIBLE : View.VISIBLE, tool.leftArrowButton.getVisibility());
		assertEquals(n == 3 ? View.INVISIBLE : View.VISIBLE, tool.rightArrowButton.getVisibility());
		// The asset path for style s and scene n is scene/s/598/s_scenen.png, and only its
		// top-left pixel is compared.
		int cover = ProjectUtil.getBitmapFromAssetsByName("scene/" + style + "/598/" + style + "_scene" + n + ".png", tool).getPixel(0, 0);
		assertColor(cover, at(tool.sceneView.saveCurrentImage(), 0, 0));
	}

	@Test
	public void eachStyleAndItsScenesThenSave() throws Exception {
		SceneActivity tool = startTool(SceneActivity.class, quarters(200, 300));
		shows(tool, "card", 1);
		press(tool.rightArrowButton);
		shows(tool, "card", 2);
		press(tool.rightArrowButton);
		shows(tool, "card", 3);
		press(tool.leftArrowButton);
		shows(tool, "card", 2);

		// A new style starts at its first scene, whatever scene the last style was on.
		tool.holidayButton.performClick();
		idle();
		shows(tool, "holiday", 1);
		tool.classicButton.performClick();
		idle();
		shows(tool, "classic", 1);
		press(tool.rightArrowButton);

		Bitmap result = save(tool);
		// Scene 2 of classic is the one saved, after the single right press.
		assertColor(ProjectUtil.getBitmapFromAssetsByName("scene/classic/598/classic_scene2.png", tool).getPixel(0, 0), at(result, 0, 0));
		// the photo fills the window
		assertColor(RED, at(result, 0.4f, 0.4f));
		assertColor(WHITE, at(result, 0.6f, 0.6f));
	}
}
