/*
 * Drives the draw-effects tool through two paths. On a paid channel it brushes two effects and
 * erases part of one. With a version code of 0 it saves and takes the positive button of the offer
 * dialog. The package entry from pro() is the state both tests change before the tool starts,
 * since startTool reads the package as it opens. After the offer the tool must still be open, a
 * store intent must have been started, and the shared image holder must report no change.
 */
package com.solvalix.activity.factory.color;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.stroke;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawFXActivityTest {

	/** This package's entry, which also plays the Pro app that unpaid channels hand over to. */
	public static PackageInfo pro() {
		// Robolectric's package manager shadow hands back its own mutable PackageInfo, so edits to
		// the returned object are what later package lookups see.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
	}

	/** The manifest's channel, as a pspro build carries it. */
	public static void paidChannel() {
		// A fresh Bundle replaces the whole application metadata, so any keys it held before are
		// dropped.
		Bundle meta = new Bundle();
		meta.putString("APP_VERSION", "pspro");
		pro().applicationInfo.metaData = meta;
	}

	@Test
	public void brushEffectsOnAndEraseThem() throws Exception {
		// Must come before startTool so the channel is already set when the tool opens.
		paidChannel();
		DrawFXActivity tool = startTool(DrawFXActivity.class, quarters(320, 240));
		tool.drawfxButton.performClick();
		idle();
		assertColor(WHITE, onScreen(tool, 0.75f, 0.75f));	// the picture shows above the effects strip
		stroke(tool.drawfxView, 0.05f, 0.25f, 0.95f, 0.25f);	// the first effect, Vintage Comic
		tool.findViewById(R.id.elementScrollView).findViewById(2).performClick();	// Magic Hour
		stroke(tool.drawfxView, 0.55f, 0.75f, 0.95f, 0.75f);
		tool.eraserButton.performClick();
		// The eraser covers only 0.7 to 0.95 of the top stroke, so 0.85 goes back to green while
		// 0.25 keeps the effect.
		stroke(tool.drawfxView, 0.7f, 0.25f, 0.95f, 0.25f);
		Bitmap result = save(tool);
		int c = at(result, 0.25f, 0.25f);	// red in grey tones
		// Red below 120 and within 12 of green means the pure red quarter came out as a dark grey.
		assertTrue(Color.red(c) < 120 && Math.abs(Color.red(c) - Color.green(c)) < 12);
		assertColor(GREEN, at(result, 0.85f, 0.25f));
		c = at(result, 0.75f, 0.75f);	// white gone golden
		// White at 255 must keep red above 240 but drop blue under 215 to pass.
		assertTrue(Color.red(c) > 240 && Color.blue(c) < 215);
		assertColor(BLUE, at(result, 0.25f, 0.75f));
	}

	@Test
	public void unpaidSaveOffersThePro() throws Exception {
		// Version code 0 on the package entry is the unpaid case; it must be set before the tool
		// starts.
		pro().versionCode = 0;
		DrawFXActivity tool = startTool(DrawFXActivity.class, quarters(320, 240));
		tool.drawfxButton.performClick();
		stroke(tool.drawfxView, 0.05f, 0.25f, 0.95f, 0.25f);
		tool.findViewById(R.id.saveButton).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button leads to a started activity whose data is the store page for the Pro
		// package.
		Intent store = shadowOf(tool).getNextStartedActivity();
		assertEquals("market://details?id=com.raldefen.android.PSSolvalixPro", store.getDataString());
		assertFalse(tool.isFinishing());
		assertFalse(imageDO().isImageHaveChanged());
	}
}
