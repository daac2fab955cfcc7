/*
 * Exercises the crop tool four ways: fixed 1:1 cuts, dragging the free frame's corner, panning and
 * pinching outside the frame, and a circle cut after a reset. Pictures come from quarters(), which
 * these assertions read as red top-left, green top-right, blue bottom-left and white bottom-right.
 * Sizes are compared with a tolerance of one or two pixels. A circle cut must leave its corners
 * fully transparent and its inside opaque.
 */
package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.Finger.*;
import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

	@Test
	public void cropToOneToOne() throws Exception {
		CropActivity tool = startTool(CropActivity.class, quarters(60, 40));
		tool.proportionButton.performClick();
		// Choosing a ratio closes the proportion dialog by itself.
		assertTrue(tool.proportionDialog.isShowing());
		tool.proportionSelectView.findViewById(FTViewsID.cropIDGroup.fac_crop_proportion_1to1).performClick();
		assertFalse(tool.proportionDialog.isShowing());
		tool.cutButton.performClick();
		Bitmap result = save(tool);
		// 1:1 on 60x40 gives a 40x40 square. Its top-left stays red and its bottom-right white, so
		// the square spans both halves.
		assertEquals(40, result.getHeight(), 1);
		assertEquals(40, result.getWidth(), 1);
		assertColor(RED, at(result, 0.1f, 0.1f));
		assertColor(WHITE, at(result, 0.9f, 0.9f));
	}

	@Test
	public void dragTheCornerThenCutARectangle() throws Exception {
		CropActivity tool = startTool(CropActivity.class, quarters(300, 200));
		// the view 50 below its parent's top, as below a bar
		((RelativeLayout.LayoutParams) tool.cropView.getLayoutParams()).topMargin = 50;
		tool.cropView.requestLayout();
		// idle() lets the layout pass apply the new margin before the picture's rect is read.
		idle();
		RectF shown = new RectF(tool.cropView.getCurrentRect());
		// the free frame covers the picture; its top left corner goes to the centre
		drag(tool.cropView, shown.left, shown.top, shown.centerX(), shown.centerY());
		// The picture's rect is unchanged after dragging from its corner: the frame moved, not the
		// picture.
		assertEquals(shown, tool.cropView.getCurrentRect());
		tool.cutButton.performClick();
		// the cut picture sits in the middle of the view
		assertEquals(tool.cropView.getWidth() / 2f, tool.cropView.getCurrentRect().centerX(), 0.5);
		assertEquals(tool.cropView.getHeight() / 2f, tool.cropView.getCurrentRect().centerY(), 0.5);
		Bitmap result = save(tool);
		// From the top-left to the centre leaves the bottom-right quarter, 150x100 of 300x200,
		// which is white.
		assertEquals(150, result.getWidth(), 2);
		assertEquals(100, result.getHeight(), 2);
		assertColor(WHITE, at(result, 0.5f, 0.5f));
	}

	@Test
	public void oneFingerOffTheFramePansAndTwoFingersZoom() throws Exception {
		CropActivity tool = startTool(CropActivity.class, quarters(300, 200));
		RectF shown = new RectF(tool.cropView.getCurrentRect());
		// Forty below the picture's bottom is clear of picture and frame, so a one-finger drag of
		// (10, 20) moves the picture by exactly that.
		float y = shown.bottom + 40; // below the picture and its frame
		drag(tool.cropView, 100, y, 110, y + 20);
		RectF moved = new RectF(shown);
		moved.offset(10, 20);
		assertEquals(moved, tool.cropView.getCurrentRect());

		float cx = moved.centerX(), cy = moved.centerY();
		pinch(tool.cropView, cx, cy, 20, 40);
		// the fingers went twice as far apart about the picture's centre
		assertEquals(moved.width() * 2, tool.cropView.getCurrentRect().width(), 0.5);
		assertEquals(cx, tool.cropView.getCurrentRect().centerX(), 0.5);
	}

	@Test
	public void cropACircleAndResetBeforehand() throws Exception {
		CropActivity tool = startTool(CropActivity.class, quarters(60, 40));
		tool.proportionButton.performClick();
		tool.proportionSelectView.findViewById(FTViewsID.cropIDGroup.fac_crop_proportion_1to1).performClick();
		tool.cutButton.performClick();
		tool.resetButton.performClick(); // back to the whole picture, the frame still 1:1
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		// Width back at 60 shows reset restored the uncropped picture, with the save button off
		// again.
		assertEquals(60, tool.cropView.getOrginPicture().getWidth());

		((RadioButton) tool.proportionSelectView.findViewById(R.id.fac_crop_proportion_radio_circle)).setChecked(true);
		tool.cutButton.performClick();
		Bitmap result = save(tool);
		assertEquals(40, result.getWidth(), 1);
		// A circle cut inside the 40 square leaves both corners at alpha 0, while a point inside
		// the circle stays opaque red.
		assertEquals(0, Color.alpha(at(result, 0, 0)));
		assertEquals(0, Color.alpha(at(result, 1, 1)));
		assertColor(RED, at(result, 0.4f, 0.3f));
		assertEquals(255, Color.alpha(at(result, 0.4f, 0.3f)));
	}
}
