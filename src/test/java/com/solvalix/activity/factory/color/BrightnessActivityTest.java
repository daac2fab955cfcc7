/*
 * Slides BrightnessActivity's bars over a 60x40 quarters picture and checks preview and saved
 * pixels to within 3 per channel. slide sets the progress and then calls the shadow's listener
 * itself, passing true for fromUser as a user's drag would. Panel buttons such as saturationButton
 * or colorSpaceButton are clicked before their bars are used.
 */
package com.solvalix.activity.factory.color;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrightnessActivityTest {

	private static void slide(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	private static void assertRgb(int r, int g, int b, int color) {
		assertEquals(r, Color.red(color), 3);
		assertEquals(g, Color.green(color), 3);
		assertEquals(b, Color.blue(color), 3);
	}

	@Test
	public void brightnessAndSaturation() throws Exception {
		BrightnessActivity tool = startTool(BrightnessActivity.class, quarters(60, 40));
		tool.saturationButton.performClick();
		assertTrue(tool.saturationButton.isSelected());
		slide(tool.saturationSeekBar, 0);
		slide(tool.brightnessSeekBar, 150);
		Bitmap result = save(tool);
		// red in grey is 0.213 * 255 = 54, then brightened by 64
		assertRgb(118, 118, 118, at(result, 0.2f, 0.2f));
	}

	@Test
	public void colourBalanceOverNoContrastThenReset() throws Exception {
		BrightnessActivity tool = startTool(BrightnessActivity.class, quarters(60, 40));
		tool.saturationButton.performClick();
		slide(tool.contrastSeekBar, 0);
		tool.colorSpaceButton.performClick();
		assertEquals(tool.getString(R.string.factory_cyan),
				((android.widget.TextView) tool.findViewById(FTViewsID.brightnessIDGroup.indigoTextView)).getText().toString());
		slide((SeekBar) tool.findViewById(FTViewsID.brightnessIDGroup.greenToRedSeekBar), 200);
		// at(0.8, 0.8) reads pixel (47, 31) in the white quarter; with contrast at 0, the
		// green-to-red bar at 200 gives the expected 192, 128, 128.
		assertRgb(192, 128, 128, at(tool.brightnessView.saveCurrentImage(), 0.8f, 0.8f));

		tool.findViewById(R.id.refreshButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());
		// 100 is where the reset leaves the red bar, and the blue quarter at (11, 31) shows blue
		// again.
		assertEquals(100, tool.redSeekBar.getProgress());
		assertColor(BLUE, at(tool.brightnessView.saveCurrentImage(), 0.2f, 0.8f));

		slide(tool.blueSeekBar, 0);
		Bitmap result = save(tool);
		// With the blue bar at 0, the saved white quarter loses blue, dropping below 200.
		assertTrue(Color.blue(at(result, 0.8f, 0.8f)) < 200);
	}
}
