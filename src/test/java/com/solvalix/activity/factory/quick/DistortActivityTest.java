package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.stroke;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DistortActivityTest {

	/** Drags the circle's centre from the picture's middle to (24, 60) of 320 x 240. */
	private static void moveCentre(DistortActivity tool) {
		stroke(tool.distortView, 0.5f, 0.5f, 0.075f, 0.25f);
	}

	@Test
	public void moveTheCentreSizeAndPowerThenSave() throws Exception {
		DistortActivity tool = startTool(DistortActivity.class, quarters(320, 240));
		Bitmap opening = tool.distortView.saveCurrentImage().copy(Bitmap.Config.ARGB_8888, false);
		moveCentre(tool);
		tool.powerSeekBar.setProgress(0);
		tool.findViewById(R.id.refreshButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(tool.findViewById(R.id.saveButton).isEnabled());
		// Reset warps at the picture's centre with the opening power, as the tool opened
		assertTrue(tool.distortView.saveCurrentImage().sameAs(opening));

		moveCentre(tool);
		// the handle on the circle's right, radius 100 to 140: power 0.7 pushes the boundary of red
		// and blue below the centre away from it
		stroke(tool.distortView, 0.3875f, 0.25f, 0.5125f, 0.25f);
		assertColor(RED, tool.distortView.saveCurrentImage().getPixel(24, 130));
		tool.powerSeekBar.setProgress(0);	// power -1 pulls it in instead
		assertColor(BLUE, tool.distortView.saveCurrentImage().getPixel(24, 106));
		tool.powerSeekBar.setProgress(200);
		Bitmap result = save(tool);
		assertColor(RED, result.getPixel(24, 130));
		// the photo, not the handle, shows beside the centre
		assertColor(RED, result.getPixel(10, 60));
	}
}
