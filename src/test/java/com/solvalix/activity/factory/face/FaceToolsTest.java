/*
 * Tests four face tools: face lift, acne, whitening and lipstick. The public helpers greys() and
 * brush() are also imported by the hair dye test. brush() runs a fixed sequence on any draw-base
 * tool: colour panel, swatch, size 40, a stroke across the middle row, an eraser stroke down x 50,
 * then save. Each blend test therefore only names the tool and swatch and checks four pixels: dark
 * brushed, light brushed, erased and untouched. The face lift warps on a worker thread, so
 * waitForLift joins it and drains the message queue before pixels are read.
 */
package com.solvalix.activity.factory.face;

import static com.solvalix.activity.factory.base.Finger.strokePixels;
import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;
import com.solvalix.activity.factory.base.FactoryDrawBaseActivity;
import com.solvalix.view.base.TapDetectingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceToolsTest {

	/**
	 * 200x100: dark grey (64) on the left half, light grey (192) on the right.
	 */
	public static Bitmap greys() {
		// Filling the whole bitmap dark first, then drawing light inside a clip of x 100 to 199,
		// splits it exactly at x 100.
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(64, 64, 64));
		Canvas c = new Canvas(b);
		c.clipRect(100, 0, 200, 100);
		c.drawColor(Color.rgb(192, 192, 192));
		return b;
	}

	/**
	 * Opens a draw tool on the picture (200x100), picks a colour and the pen size, brushes along the middle,
	 * erases a stroke down at x 50 and saves.
	 */
	public static Bitmap brush(Class<? extends FactoryDrawBaseActivity> type, Bitmap picture, int swatch) throws Exception {
		FactoryDrawBaseActivity tool = startTool(type, picture);
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON).performClick();
		idle();
		// the colour button starts in the first swatch's colour
		int first = ((BitmapDrawable) ((ImageButton) tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID)).getDrawable()).getBitmap().getPixel(16, 16);
		assertEquals(first, ((BitmapDrawable) tool.getColorBtnDrawable()).getBitmap().getPixel(25, 25));
		// Swatch ids follow ColorBtnStartID in order, so swatch n is that id plus n.
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID + swatch).performClick();
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.SIZE_BUTTON).performClick();
		idle();
		SeekBar size = (SeekBar) tool.findViewById(R.id.sizeSeekBar);
		size.setProgress(40);
		// Calling setProgress from code never reaches onStopTrackingTouch, so it is called
		// directly to apply the new size.
		tool.onStopTrackingTouch(size);
		// The stroke runs along y 50 from x 0 through 100 to 200, crossing both greys.
		strokePixels(tool.getTapView(), 0, 50, 100, 50, 200, 50);
		tool.findViewById(FTViewsID.factoryDrawBaseIDGroup.ERASER_BUTTON).performClick();
		idle();
		// The eraser runs down x 50 from y 20 to 80. This brings (50, 50) back to dark grey while
		// (80, 50) keeps the paint.
		strokePixels(tool.getTapView(), 50, 20, 50, 80);
		return save(tool);
	}

	/** Waits for the lift's thread to end, then runs the messages it sent. */
	static void waitForLift() throws Exception {
		// Matches the worker by class name suffix among all live threads and joins each match. If
		// none is running, the loop does nothing and only idle() runs.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith("DealWithFaceLiftThread"))
				t.join();
		idle();
	}

	@Test
	public void faceLiftDragWarpsResetRestoresThenSave() throws Exception {
		FaceLiftActivity tool = startTool(FaceLiftActivity.class, quarters(200, 200));
		// the start zoom opened the size panel, labelled with the brush size in use
		assertEquals("100", tool.sizeValueTextView.getText().toString());
		TapDetectingView v = tool.getTapView();
		// Dragging right from x 90 to 130 pulls the red quarter across the top, so 0.55 reads red
		// instead of green.
		strokePixels(v, 90, 50, 110, 50, 130, 50);
		waitForLift();
		assertColor(RED, at(v.saveCurrentImage(), 0.55f, 0.25f));
		assertTrue(tool.findViewById(R.id.saveButton).isEnabled());

		tool.findViewById(R.id.refreshButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The reset asks first; its negative button carries out the reset here, bringing back
		// green at 0.55.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertColor(GREEN, at(v.saveCurrentImage(), 0.55f, 0.25f));

		// A leftward drag along y 150 pulls white across to 0.45 of the bottom half. The top
		// change stays undone and the blue at 0.05 is too far away to move.
		strokePixels(v, 130, 150, 70, 150);
		waitForLift();
		Bitmap result = save(tool);
		assertColor(WHITE, at(result, 0.45f, 0.75f));
		assertColor(GREEN, at(result, 0.55f, 0.25f));
		assertColor(BLUE, at(result, 0.05f, 0.75f));
	}

	private static int grey(Bitmap b, int x, int y) {
		// Reads green alone, which is enough for the grey and white pictures it is used on, where
		// all three channels agree.
		return Color.green(b.getPixel(x, y));
	}

	@Test
	public void acneSmoothsASpotAndTheEraserBringsItBack() throws Exception {
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(WHITE);
		// The default Paint fills opaque black, making a 4x4 dark spot from 198 to 202 on white.
		new Canvas(picture).drawRect(198, 198, 202, 202, new android.graphics.Paint());
		AcneActivity tool = startTool(AcneActivity.class, picture);
		TapDetectingView v = tool.getTapView();
		assertTrue(grey(v.saveCurrentImage(), 200, 200) < 100);
		tool.acneButton.performClick();
		strokePixels(v, 200, 200);
		// Above 150 means the spot was smoothed toward the surrounding white; the eraser then
		// drops it back below 100.
		assertTrue(grey(v.saveCurrentImage(), 200, 200) > 150);
		assertTrue(tool.findViewById(R.id.saveButton).isEnabled());

		tool.eraserButton.performClick();
		strokePixels(v, 200, 200);
		assertTrue(grey(v.saveCurrentImage(), 200, 200) < 100);

		tool.acneButton.performClick();
		strokePixels(v, 200, 200);
		Bitmap result = save(tool);
		assertTrue(grey(result, 200, 200) > 150);
		assertColor(WHITE, result.getPixel(10, 10));
	}

	@Test
	public void whiteningLightensWhereBrushed() throws Exception {
		// swatch 4 is light grey (192): screened over it, both greys grow lighter and stay grey
		Bitmap result = brush(WhiteningActivity.class, greys(), 4);
		// Screen is 255 - (255 - a)(255 - b) / 255. Over 64 with 192 that is 255 - 191 x 63 / 255
		// ≈ 207.8. Over 192 it is 255 - 63 x 63 / 255 ≈ 239.4, against the 240 expected.
		assertColor(Color.rgb(208, 208, 208), result.getPixel(80, 50));
		assertColor(Color.rgb(240, 240, 240), result.getPixel(150, 50));
		assertColor(Color.rgb(64, 64, 64), result.getPixel(50, 50)); // erased
		assertColor(Color.rgb(192, 192, 192), result.getPixel(150, 10)); // not brushed
	}

	@Test
	public void lipGlossTintsKeepingLightAndShade() throws Exception {
		// swatch 0 (121, 9, 45) overlaid: the dark grey darkly red, the light grey lightly red
		Bitmap result = brush(LipstickActivity.class, greys(), 0);
		// On the dark side overlay is 2ab / 255. Red 2 x 64 x 121 / 255 ≈ 60.7, green 2 x 64 x 9 /
		// 255 ≈ 4.5 and blue 2 x 64 x 45 / 255 ≈ 22.6, truncated to 60, 4 and 22.
		assertColor(Color.rgb(60, 4, 22), result.getPixel(80, 50));
		assertColor(Color.rgb(188, 132, 150), result.getPixel(150, 50));
		assertColor(Color.rgb(64, 64, 64), result.getPixel(50, 50));
		assertColor(Color.rgb(192, 192, 192), result.getPixel(150, 10));
	}
}
