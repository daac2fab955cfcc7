/*
 * Draws on the doodle tool's four-quarter picture with a chosen swatch, a wider pen and the
 * eraser, then checks the saved pixels. A second test holds one finger down through a two-finger
 * pinch and checks that the pen leaves nothing where that finger touched. Swatches are picked by
 * offset from ColorBtnStartID. The size slider needs onStopTrackingTouch called by hand, since
 * setProgress alone does not end a drag.
 */
package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {

	@Test
	public void colourPenSizeEraserAndStrokes() throws Exception {
		DoodleActivity tool = startTool(DoodleActivity.class, quarters(320, 240));
		TapDetectingView view = tool.getTapView();
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON).performClick();	// Color
		idle();
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID + 4).performClick();	// the fifth colour, 5e c2 c2
		stroke(view, 0.05f, 0.25f, 0.45f, 0.25f);
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.SIZE_BUTTON).performClick();	// Size
		idle();
		SeekBar size = (SeekBar) tool.findViewById(R.id.sizeSeekBar);
		size.setProgress(60);
		// setProgress never calls onStopTrackingTouch, so it is called here to apply size 60.
		tool.onStopTrackingTouch(size);
		stroke(view, 0.55f, 0.75f, 0.95f, 0.75f);
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.ERASER_BUTTON).performClick();	// Eraser
		idle();
		// Erasing 0.3 to 0.45 of the first stroke brings red back at 0.4 while 0.15 keeps the
		// swatch.
		stroke(view, 0.3f, 0.25f, 0.45f, 0.25f);
		Bitmap result = save(tool);
		assertColor(Color.rgb(0x5e, 0xc2, 0xc2), at(result, 0.15f, 0.25f));
		assertColor(RED, at(result, 0.4f, 0.25f));	// erased
		// At 0.34 down, 0.09 x 240 ≈ 22 pixels below the first stroke, the thin pen left red. The
		// same offset below the 0.75 stroke, at 0.84, is painted by the wider pen.
		assertColor(RED, at(result, 0.15f, 0.34f));	// the thin pen stays on its line
		assertColor(Color.rgb(0x5e, 0xc2, 0xc2), at(result, 0.75f, 0.84f));	// the wide one does not
	}

	@Test
	public void aPinchLeavesNoDotWhereItsFirstFingerWentDown() throws Exception {
		DoodleActivity tool = startTool(DoodleActivity.class, quarters(320, 240));
		TapDetectingView view = tool.getTapView();
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON).performClick();	// Color: the pen
		idle();
		RectF r = new RectF(view.getCurrentRect());
		// A quarter in from the picture's top-left lies in the red quarter, where a stray pen dot
		// would show.
		float x = r.left + r.width() / 4, y = r.top + r.height() / 4;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		pinch(view, r.centerX(), r.centerY(), 20, 40);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// Down, pinch, up: if the pen marked the first touch, this pixel would no longer be red.
		assertColor(RED, at(view.saveCurrentImage(), 0.25f, 0.25f));
	}
}
