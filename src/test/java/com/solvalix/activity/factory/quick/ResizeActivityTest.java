/*
 * Checks the resize tool's linked percentage sliders, the 1% floor, the width presets and reset. A
 * slider change goes to its listener by hand with fromUser true, because setProgress from code
 * reports fromUser false. Results are read from the saved picture or from getCurWidth. After a
 * reset the save button must be off and the width back to the opening picture's.
 */
package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResizeActivityTest {

	@Test
	public void halveByTheLinkedSliders() throws Exception {
		ResizeActivity tool = startTool(ResizeActivity.class, quarters(60, 40));
		tool.adjustButton.performClick();
		idle();
		SeekBar width = (SeekBar) tool.findViewById(R.id.seekbarWidth);
		assertEquals(100, width.getProgress());
		width.setProgress(50);
		// setProgress reports fromUser false, so the listener is called again as if the user
		// dragged, which drives the linked height slider.
		shadowOf(width).getOnSeekBarChangeListener().onProgressChanged(width, 50, true);
		assertEquals(50, ((SeekBar) tool.findViewById(R.id.seekbarHeight)).getProgress());
		Bitmap result = save(tool);
		// 50% of 60x40 is 30x20, and the red quarter still fills the top-left.
		assertEquals(30, result.getWidth());
		assertEquals(20, result.getHeight());
		assertColor(RED, at(result, 0.2f, 0.2f));
	}

	@Test
	public void widthDraggedToZeroStaysAtOnePercent() throws Exception {
		ResizeActivity tool = startTool(ResizeActivity.class, quarters(200, 100));
		tool.adjustButton.performClick();
		idle();
		SeekBar width = (SeekBar) tool.findViewById(R.id.seekbarWidth);
		// A drag to 0% is pushed back to 1%, and 1% of a width of 200 is 2 pixels.
		shadowOf(width).getOnSeekBarChangeListener().onProgressChanged(width, 0, true);
		assertEquals(1, width.getProgress());
		assertEquals(2, tool.getCurWidth(), 0);
		assertEquals(2, save(tool).getWidth());
	}

	@Test
	public void presetWidthKeepsTheProportion() throws Exception {
		ResizeActivity tool = startTool(ResizeActivity.class, quarters(60, 40));
		tool.constrainButton.performClick();
		idle();
		tool.findViewById(R.id.smallButton).performClick();
		Bitmap result = save(tool);
		// The small preset sets width 100. Height keeps 60:40, giving 100 x 40 / 60 ≈ 66.7, which
		// comes out as 67.
		assertEquals(100, result.getWidth());
		assertEquals(67, result.getHeight());
	}

	@Test
	public void resetAfterOnlyAPreset() throws Exception {
		ResizeActivity tool = startTool(ResizeActivity.class, quarters(60, 40));
		tool.constrainButton.performClick();
		idle();
		tool.findViewById(R.id.largeButton).performClick();
		tool.findViewById(R.id.refreshButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// A preset alone followed by a reset leaves save off and the width back at 60 in both the
		// view and getCurWidth.
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		assertEquals(60, tool.resizeView.saveCurrentImage().getWidth());
		assertEquals(60, tool.getCurWidth(), 0);
	}
}
