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
		// the handle on the circle's right, radius 100 to 140: power 0.7 pulls the boundary of red
		// and blue below the centre in towards it
		stroke(tool.distortView, 0.3875f, 0.25f, 0.5125f, 0.25f);
		assertColor(BLUE, tool.distortView.saveCurrentImage().getPixel(24, 106));
		tool.powerSeekBar.setProgress(0);	// power -1 pushes it away instead
		assertColor(RED, tool.distortView.saveCurrentImage().getPixel(24, 130));
		tool.powerSeekBar.setProgress(200);
		Bitmap result = save(tool);
		assertColor(BLUE, result.getPixel(24, 100));
		// the left edge is pulled in beside the centre: the photo, not the handle, shows there
		assertColor(RED, result.getPixel(10, 60));
	}
}
