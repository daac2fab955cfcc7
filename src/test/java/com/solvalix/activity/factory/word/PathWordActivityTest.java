/*
 * Drives the path-word tool end to end: text is typed and a font picked in its editor, a finger
 * stroke draws the text along a path, the eraser takes part of it back, and zoom mode pans without
 * drawing. Changed pixels are counted quarter by quarter against the starting picture, so the
 * stroke across the top half can be checked on each side, and the bottom quarters must stay
 * untouched.
 */
package com.solvalix.activity.factory.word;

import static com.solvalix.activity.factory.base.Finger.*;
import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathWordActivityTest {

	/** Changed pixels of the picture in its quarter (qx, qy). */
	static int changed(Bitmap picture, Bitmap result, int qx, int qy) {
		// Quarters come from integer halves of the result's size: for 300 x 200 each is 150 x 100,
		// and qx or qy of 1 picks the right or lower one. The picture is read at the same
		// coordinates, so it must be at least as large.
		int n = 0, w = result.getWidth() / 2, h = result.getHeight() / 2;
		for (int y = qy * h; y < qy * h + h; y++)
			for (int x = qx * w; x < qx * w + w; x++)
				if (picture.getPixel(x, y) != result.getPixel(x, y)) n++;
		return n;
	}

	@Test
	public void typeTextDrawAPathEraseAndZoom() throws Exception {
		Bitmap picture = quarters(300, 200);
		PathWordActivity tool = startTool(PathWordActivity.class, picture);
		// Taken after startTool, so the reference is the picture the tool actually holds; the copy
		// is a separate bitmap that later drawing does not change.
		picture = imageDO().getModifyBitmap().copy(Bitmap.Config.ARGB_8888, false);
		tool.editButton.performClick();
		((EditText) tool.pathWordEditView.getChildAt(2)).setText("Path word");
		tool.pathWordEditView.findViewById(FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id + 1).performClick(); // second font
		((ViewGroup) tool.pathWordEditView.getChildAt(0)).getChildAt(0).performClick(); // save
		idle();

		Drawable save = tool.findViewById(R.id.saveButton).getBackground();
		// Alpha 100 marks the save button as dimmed before anything is drawn; after the stroke it
		// must be 255.
		assertEquals(100, save.getAlpha());
		// a stroke left to right across the top half
		RectF r = tool.pathWordView.getCurrentRect();
		// A quarter of the word rect's height keeps the stroke in its top half, and the 5-pixel
		// insets keep both ends inside it; ten moves of (width - 10) / 10 end exactly at right -
		// 5, where the finger lifts.
		float y = r.top + r.height() / 4;
		touch(tool.pathWordView, MotionEvent.ACTION_DOWN, r.left + 5, y);
		for (int i = 1; i <= 10; i++)
			touch(tool.pathWordView, MotionEvent.ACTION_MOVE, r.left + 5 + i * (r.width() - 10) / 10, y);
		touch(tool.pathWordView, MotionEvent.ACTION_UP, r.right - 5, y);

		assertEquals(255, save.getAlpha());
		Bitmap shown = tool.pathWordView.saveCurrentImage();
		// Both top quarters must show over 50 changed pixels, so the stroke reached both sides;
		// these counts are the baselines for the later checks.
		int left = changed(picture, shown, 0, 0), right = changed(picture, shown, 1, 0);
		assertTrue(left > 50 && right > 50);

		// the eraser paints the picture back over the left half of the stroke
		tool.eraserButton.performClick();
		// The eraser drag runs 15 pixels above the stroke and stops 20 pixels short of the centre,
		// so it stays in the left quarter. The same shown bitmap is counted again without a new
		// saveCurrentImage call, so these asserts only hold if the erase shows in it.
		drag(tool.pathWordView, r.left, y - 15, r.centerX() - 20, y - 15);
		assertTrue(changed(picture, shown, 0, 0) < left / 2);
		assertEquals(right, changed(picture, shown, 1, 0));

		// in zoom mode one finger moves the picture and draws nothing
		tool.zoomButton.performClick();
		// The count is read again after the erase, as the baseline the saved picture must match.
		left = changed(picture, shown, 0, 0);
		float x0 = r.left;
		drag(tool.pathWordView, 100, 100, 130, 100);
		// One finger moving 30 screen pixels must move the word rect's left edge by 30, within
		// half a pixel.
		assertEquals(x0 + 30, tool.pathWordView.getCurrentRect().left, 0.5f);

		Bitmap result = save(tool);
		assertEquals(left, changed(picture, result, 0, 0));
		assertEquals(right, changed(picture, result, 1, 0));
		// The bottom quarters must be unchanged, so neither the stroke nor the zoom drag reached
		// them.
		assertEquals(0, changed(picture, result, 0, 1) + changed(picture, result, 1, 1));
	}
}
