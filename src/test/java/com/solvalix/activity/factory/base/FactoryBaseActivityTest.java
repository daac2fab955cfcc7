/*
 * Drives the bar shared by every tool through RotateActivity on a 60x40 quarters picture opened
 * with ToolTestSupport.startTool, which puts an ImageDO in the application and records the first
 * undo step. Each test starts its own tool, presses bar buttons with performClick and checks
 * enabled states, dialogs, the compare overlay or the saved result through imageDO() and save().
 * Dialog checks read ShadowAlertDialog's latest dialog, so the click that opens it must come just
 * before.
 */
package com.solvalix.activity.factory.base;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;
import com.solvalix.activity.factory.quick.RotateActivity;
import com.solvalix.view.FacCompareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bar every tool shares (cancel, hint, compare, reset, save), through the rotate tool.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoryBaseActivityTest {

	@Test
	public void cancelLeavesThePictureAndSaveWaitsForAnEdit() throws Exception {
		Bitmap picture = quarters(60, 40);
		RotateActivity tool = startTool(RotateActivity.class, picture);
		assertEquals(tool.getString(R.string.RotateControllerTitle), tool.getTitleView().getText().toString());
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		assertFalse(tool.findViewById(R.id.refreshButton).isEnabled());
		assertFalse(tool.findViewById(R.id.compareButton).isEnabled());
		// Kept so that assertSame can show that cancel left the very same Bitmap object in the
		// ImageDO, not a copy or a new picture.
		Bitmap before = imageDO().getModifyBitmap();

		tool.findViewById(R.id.cancelButton).performClick();
		assertTrue(tool.isFinishing());
		assertSame(before, imageDO().getModifyBitmap());
		assertFalse(imageDO().isImageHaveChanged());
	}

	@Test
	public void hintShowsTheToolsHelp() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(R.id.hintButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(tool.getString(R.string.FacRotateViewController), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void compareShowsEditedAndOriginalUntilOk() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		// Turning the 60x40 picture right gives a 40x60 one, which is why the edited side of the
		// compare view is checked for a width of 40.
		tool.findViewById(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID).performClick(); // rotate right
		tool.findViewById(R.id.compareButton).performClick();
		// The overlay only appears once the main looper has run. It is then taken as the last
		// child of winRootLayout, so the test depends on it being appended after every other
		// child.
		idle();

		ViewGroup win = (ViewGroup) tool.findViewById(R.id.winRootLayout);
		FacCompareView compare = (FacCompareView) win.getChildAt(win.getChildCount() - 1);
		assertEquals(View.INVISIBLE, tool.findViewById(R.id.facBaseOptionsLayout).getVisibility());
		assertEquals(40, shown(compare, R.id.fac_compare_cur_image).getWidth());
		// The original side shows the ImageDO's own bitmap, which the unsaved turn has not
		// replaced.
		assertSame(imageDO().getModifyBitmap(), shown(compare, R.id.fac_compare_origin_image));

		compare.findViewById(R.id.btn_fac_compare_ok).performClick();
		// indexOfChild gives -1 only once OK has removed the overlay from the window.
		assertEquals(-1, win.indexOfChild(compare));
		assertEquals(View.VISIBLE, tool.findViewById(R.id.facBaseOptionsLayout).getVisibility());
	}

	/**
	 * Casts to BitmapDrawable, so it fails if the ImageView holds any other kind of drawable.
	 */
	private static Bitmap shown(View parent, int id) {
		return ((BitmapDrawable) ((ImageView) parent.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void resetAsksThenUndoesEveryTurnAndFlip() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID).performClick(); // rotate right
		tool.findViewById(FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID).performClick(); // flip
		tool.findViewById(R.id.refreshButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tool.getString(R.string.reset_ask_question), shadowOf(dialog).getMessage().toString());
		// The test expects the negative button to carry out the reset; a disabled Save afterwards
		// shows that no edit remains.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());

		// one left turn after the reset: red, top left, goes to the bottom left
		tool.findViewById(FTViewsID.rotateIDGroup.LEFT_BUTTON_ID).performClick();
		// After the reset the picture is 60x40 again, and one left turn makes it 40x60. at(0.2,
		// 0.8) reads pixel (7, 47), the bottom left, and at(0.2, 0.2) reads (7, 11), where the
		// green top right quarter ends up.
		Bitmap result = save(tool);
		assertEquals(40, result.getWidth());
		assertEquals(60, result.getHeight());
		assertColor(RED, at(result, 0.2f, 0.8f));
		assertColor(GREEN, at(result, 0.2f, 0.2f));
	}
}
