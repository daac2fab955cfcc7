/*
 * Exercises the full-screen photo preview over three photos that threePhotos imports into one
 * album and opens at position 0. The tests cover paging with buttons and flings, the slideshow,
 * share and export intents, deletion through a confirmation dialog, and drawing. The page label
 * "n/total", read by page(), is the main thing checked. Robolectric's paused main looper runs
 * tasks only when driven, so tests with animation call settle, AlbumFixture.idle or
 * AlbumFixture.until before reading it. Results the activity sets are read through its shadow.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.solvalix.activity.factory.base.ToolTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
	/**
	 * Beans in order of import, which is the order handed to the activity, so index i is shown as
	 * page i+1.
	 */
	private ArrayList<AlbumPhotoBean> photos = new ArrayList<AlbumPhotoBean>();
	private AlbumLogicService service;
	private AlbumEventBean album;
	private ActivityController<PhotoPreviewActivity> controller;
	private PhotoPreviewActivity preview;

	@Before
	public void threePhotos() throws Exception {
		AlbumFixture.fresh();
		service = new AlbumLogicService(RuntimeEnvironment.getApplication());
		album = AlbumFixture.album(RuntimeEnvironment.getApplication(), "Preview");
		for (int i = 0; i < 3; i++) {
			// The colour grows by 0x404040 per photo: i=0 gives 0xff000000, i=1 gives 0xff404040
			// and i=2 gives 0xff808080, so each picture differs.
			photos.add(service.importPhotoIntoEvent(AlbumFixture.picture("p" + i + ".png", 0xff000000 + i * 0x404040), false, album));
		}
		controller = open(photos);
		preview = controller.get();
	}

	private ActivityController<PhotoPreviewActivity> open(ArrayList<AlbumPhotoBean> list) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
				.putExtra("PHOTO_LIST", list).putExtra("POSITION", 0);
		ActivityController<PhotoPreviewActivity> c = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().visible();
		AlbumFixture.idle(100);
		return c;
	}

	/** Lets the gallery's scroll run to its end, a few milliseconds a step. */
	private void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 400 steps of 5 ms, about two simulated seconds, so a scroll that never goes idle
		// cannot hang the test. The clock moves before each task so that delayed animation frames
		// become due.
		for (int i = 0; i < 400 && !looper.isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			looper.runOneTask();
		}
		AlbumFixture.idle(100);
	}

	private String page() {
		return ((TextView) preview.findViewById(R.id.TextView_photoPreviewPageInfo)).getText().toString();
	}

	@Test
	public void buttonsAndSwipesStepThroughThePhotosAndTheSlideshowRuns() throws Exception {
		// On the first photo the back button is disabled.
		assertEquals("1/3", page());
		assertFalse(preview.findViewById(R.id.Button_picPreviewFront).isEnabled());
		preview.findViewById(R.id.Button_picPreviewAfter).performClick();
		AlbumFixture.idle(500);
		assertEquals("2/3", page());

		Gallery gallery = (Gallery) preview.findViewById(R.id.Gallery_photoPreview);
		long t = SystemClock.uptimeMillis();
		// A fling from x=300 to x=100 with velocity -1500 moves leftwards and advances the gallery
		// from 2/3 to 3/3.
		gallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0),
				MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0), -1500, 0);
		settle();
		assertEquals("3/3", page());
		// The activity's position field must agree with the label: index 2 is shown as 3/3.
		assertEquals(2, preview.position);
		assertFalse(preview.findViewById(R.id.Button_picPreviewAfter).isEnabled());

		// Started on the last photo, the slideshow next shows the first, so it wraps around. until
		// waits for that label before the final checks.
		preview.findViewById(R.id.Button_picPreviewDisplay).performClick();
		AlbumFixture.until(() -> page().equals("1/3"));
		AlbumFixture.idle(500);
		assertEquals("1/3", page());
		View shown = gallery.getSelectedView();
		// After the slideshow, a tap on the shown photo must leave the top bar visible.
		gallery.performItemClick(shown, 0, 0);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.layout_photopreview_topbar).getVisibility());
	}

	@Test
	public void shareAndExportHandThePhotoToTheShareHub() {
		preview.findViewById(R.id.Button_picPreviewShare).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity();
		// Share sends a file URI of the preview image, while export passes the modified image's
		// path as origin_path.
		assertEquals(Uri.fromFile(new File(photos.get(0).getPreviewImagePath())), share.getParcelableExtra(Intent.EXTRA_STREAM));
		preview.findViewById(R.id.Button_picPreviewExport).performClick();
		Intent export = shadowOf(preview).getNextStartedActivity();
		assertEquals(photos.get(0).getModifyImagePath(), export.getStringExtra("origin_path"));
		assertTrue(export.getStringExtra("gallary_save_path").endsWith(".png"));
	}

	@Test
	public void aDeletedPhotoLeavesTheAlbumAndIsReportedBack() throws Exception {
		// The file is taken before deleting, so its removal can be checked afterwards.
		File second = new File(photos.get(1).getModifyImagePath());
		preview.findViewById(R.id.Button_picPreviewAfter).performClick();
		preview.findViewById(R.id.Button_picPreviewDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlbumFixture.idle(500);
		// After the second photo is deleted, the view shows the former third in that slot, so the
		// label reads 2/2.
		assertEquals("2/2", page());
		assertFalse(second.exists());
		assertEquals(2, AlbumFixture.photos(preview, album).size());
		preview.findViewById(R.id.Button_picPreviewPrevious).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// DELETE_LIST reports the deleted photo's index in the list the activity was opened with,
		// here 1.
		assertEquals("[1]", shadowOf(preview).getResultIntent().getSerializableExtra("DELETE_LIST").toString());
	}

	@Test
	public void deletingEveryPhotoLeavesThePreview() throws Exception {
		// Each pass deletes the photo currently shown. After the third none is left, and the
		// activity finishes by itself while reporting all three.
		for (int i = 0; i < 3; i++) {
			preview.findViewById(R.id.Button_picPreviewDel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AlbumFixture.idle(500);
		}
		assertTrue(preview.isFinishing());
		assertEquals(3, ((List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("DELETE_LIST")).size());
	}

	@Test
	public void aPhotoAsWideAsTheScreenIsDrawn() throws Exception {
		int width = preview.getWindowManager().getDefaultDisplay().getWidth();
		ArrayList<AlbumPhotoBean> fits = new ArrayList<AlbumPhotoBean>();
		// The picture is exactly as wide as the display and half as tall. The pixel at the centre
		// of the selected view must carry its grey.
		fits.add(service.importPhotoIntoEvent(AlbumFixture.picture("fit.png", 0xff808080, width, width / 2), false, album));
		PhotoPreviewActivity a = open(fits).get();
		View shown = ((Gallery) a.findViewById(R.id.Gallery_photoPreview)).getSelectedView();
		int[] xy = new int[2];
		shown.getLocationInWindow(xy);
		ToolTestSupport.assertColor(0xff808080, ToolTestSupport.shown(a.getWindow().getDecorView())
				.getPixel(xy[0] + shown.getWidth() / 2, xy[1] + shown.getHeight() / 2));
	}

	@Test
	public void theSlideshowStopsWhenThePreviewIsLeft() throws Exception {
		preview.findViewById(R.id.Button_picPreviewDisplay).performClick();
		preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();
		// the first step would come after a second
		Thread.sleep(2000);
		AlbumFixture.idle(100);
		// If the slideshow had outlived the back key and destroy, the label would have moved past
		// 1/3 after the wait.
		assertEquals("1/3", page());
	}
}
