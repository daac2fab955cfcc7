/*
 * Checks the sticker tools on a 400x300 quarters picture. The first test writes a magenta 40x40
 * PNG into each tool's resource folder, then checks the list, the download button and that the
 * placed sticker is saved. The other tests drag an eyebrow sticker with Finger.strokePixels, using
 * points in picture pixels, so every expected pixel follows from the placement geometry traced in
 * the comments.
 */
package com.solvalix.activity.factory.base;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.base.Finger.strokePixels;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvalix.activity.factory.eye.EyeBrowActivity;
import com.solvalix.activity.factory.eye.EyeLashActivity;
import com.solvalix.activity.factory.eye.EyePupilActivity;
import com.solvalix.activity.factory.eye.EyeShadowActivity;
import com.solvalix.activity.factory.face.BlushActivity;
import com.solvalix.activity.factory.hair.WigActivity;
import com.solvalix.resmanager.activity.ResBatchActivity;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.http.ResDownloadManager;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.imageElement.ImageElementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The sticker tools (blush, pupil, eyebrow, eyelash, eye shadow, wig) on ImageElementBaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageElementToolsTest {

	@Test
	public void eachToolListsItsFolderAndDownloadsAndPlacesOne() throws Exception {
		Class<?>[] tools = { BlushActivity.class, EyePupilActivity.class, EyeBrowActivity.class,
				EyeLashActivity.class, EyeShadowActivity.class, WigActivity.class };
		// Collects each tool's title; six distinct titles show that no two tools share one.
		Set<String> titles = new HashSet<String>();
		for (Class<?> type : tools) {
			// A bare instance, never started, is made only to read which resource type the tool
			// lists.
			Define.ResType res = ((ImageElementBaseActivity) type.newInstance()).getElementResType();
			// The PNG goes where ResDownloadManager says this type's downloads live, so the list
			// counts it as a downloaded sticker.
			File folder = new File(ResDownloadManager.getResFolder(res, RuntimeEnvironment.getApplication()));
			folder.mkdirs();
			Bitmap mine = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			mine.eraseColor(Color.MAGENTA);
			mine.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(folder, "mine.png")));

			@SuppressWarnings("unchecked")
			ImageElementBaseActivity tool = startTool((Class<ImageElementBaseActivity>) type, quarters(400, 300));
			// open after the start zoom (the wig has none): the downloaded one, then the folder's three
			assertTrue(type + " list open", tool.elementListShowing);
			titles.add(tool.getTitleView().getText().toString());
			assertEquals(4, tool.elementsArray.size());

			// The shadow only records the started intent, so the store screen is checked from the
			// intent without being opened.
			tool.elementListScrollView.findViewWithTag("download_button").performClick();
			Intent store = shadowOf(tool).getNextStartedActivity();
			assertEquals(ResBatchActivity.class.getName(), store.getComponent().getClassName());
			assertEquals(res.toString(), store.getStringExtra("RES_TYPE_KEY"));

			// The first cell is the downloaded magenta sticker. Once placed, it covers the
			// picture's centre (200, 150), so the saved pixel there is magenta rather than a
			// quarter's colour.
			tool.findViewById(FTViewsID.ImageElementsIDGroup.elements_start_id).performClick();
			idle();
			assertColor(Color.MAGENTA, save(tool).getPixel(200, 150));
		}
		assertEquals(6, titles.size());
	}

	/** Adds the strip's first sticker and gives the colour at its middle. */
	private int addFirstSticker(ImageElementBaseActivity tool) {
		// The sticker's bitmap is loaded from assets before it is placed, so that later checks can
		// compare saved pixels with the colour at its middle.
		Bitmap brow = ProjectUtil.getBitmapFromAssetsByName(tool.elementsArray.get(0).get_path(), tool);
		tool.findViewById(FTViewsID.ImageElementsIDGroup.elements_start_id).performClick();
		idle();
		return brow.getPixel(brow.getWidth() / 2, brow.getHeight() / 2);
	}

	@Test
	public void stickerMovesScalesTurnsAndDeletes() throws Exception {
		ImageElementBaseActivity tool = startTool(EyeBrowActivity.class, quarters(400, 300));
		int colour = addFirstSticker(tool);
		// the 96x48 picture is placed 150x75 in the middle: (125, 112.5) to (275, 187.5)
		TapDetectingView v = tool.getTapView();
		strokePixels(v, 200, 150, 240, 150); // moved 40 right
		strokePixels(v, 315, 150, 335, 150); // right handle: 40 wider
		// Dragging the right handle to 335 widens the sticker about its centre, to 145..335 by
		// 112.5..187.5. The corner handle at (335, 187.5), which is (95, 37.5) from (240, 150), is
		// turned to (-37.5, 95), which is a quarter turn. The sticker then spans x 202.5..277.5
		// and y 55..245.
		strokePixels(v, 335, 187.5f, 202.5f, 245); // rotate handle a quarter turn round (240, 150)

		tool.elementsButton.performClick();
		idle();
		// A second sticker is placed at the default spot, 125..275 by 112.5..187.5, and deleted by
		// a single tap on its corner handle. Left in place, it would cover (170, 140) and the red
		// check would fail.
		tool.findViewById(FTViewsID.ImageElementsIDGroup.elements_start_id).performClick();
		idle();
		strokePixels(v, 125, 112.5f); // the second one's delete handle

		Bitmap result = save(tool);
		// upright now, 75 wide and 190 high about (240, 150)
		assertColor(colour, result.getPixel(240, 70));
		assertColor(colour, result.getPixel(240, 235));
		assertColor(RED, result.getPixel(170, 140));
		assertColor(GREEN, result.getPixel(290, 140));
	}

	@Test
	public void clearingAllStickersShowsThePictureAgain() throws Exception {
		ImageElementBaseActivity tool = startTool(EyeBrowActivity.class, quarters(400, 300));
		ImageElementView v = (ImageElementView) tool.getTapView();
		// shown draws the whole view; sameAs compares pixels, so the test shows that clearing
		// leaves no trace on screen.
		Bitmap before = shown(v);
		tool.findViewById(FTViewsID.ImageElementsIDGroup.elements_start_id).performClick();
		idle();
		assertFalse(shown(v).sameAs(before));
		v.clearAllElements();
		assertTrue(shown(v).sameAs(before));
	}

	@Test
	public void aTurnedStickerIsPickedUpWhereItShows() throws Exception {
		ImageElementBaseActivity tool = startTool(EyeBrowActivity.class, quarters(400, 300));
		int colour = addFirstSticker(tool);
		TapDetectingView v = tool.getTapView();
		// 150x75 about (200, 150), its rotate handle a quarter turn round: 75 wide and 150 high
		strokePixels(v, 275, 187.5f, 162.5f, 225);
		// A single point is a tap, here away from the sticker so that nothing stays selected.
		strokePixels(v, 50, 50); // beside it: nothing selected
		strokePixels(v, 200, 120, 160, 120); // on it above its centre: moved 40 left
		Bitmap result = save(tool);
		assertColor(colour, result.getPixel(160, 140));
		// Turned and moved 40 left, the sticker spans x 122.5..197.5 about (160, 150), so (215,
		// 140) falls in the green quarter. Had the pick-up used the unturned 150-wide shape, x
		// 85..235 would cover 215 instead.
		assertColor(GREEN, result.getPixel(215, 140));
	}
}
