/*
 * Tests the home screen's buttons and its edit entrance against a local update server and a fresh
 * album fixture, reading the intents home fires through Robolectric's shadows. For editing, the
 * entrance activity is built from home's intent, its result is fed back into home by hand, and
 * home must then open the editor with the chosen photo's colour. After each test the server is
 * stopped and /sdcard/tmp.jpg is deleted.
 */
package com.solvalix.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import appupdate.AppUpdateServer;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.PubEntranceDailogActivity;
import com.raldefen.android.common.SolvalixMoreAppActivity;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.AlbumHomeActivity;
import com.raldefen.android.photoalbum.activity.album.SysPhotoFolderActivity;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;
import com.solvalix.activity.factory.FactoryEntryActivity;
import com.solvalix.activity.factory.StartTest;
import com.solvalix.data.GlobalShareDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	HomeActivity home;
	AppUpdateServer server;

	@Before
	public void up() throws Exception {
		// The server and album fixture are prepared before setupActivity, so home's start already
		// sees them.
		server = StartTest.server();
		AlbumFixture.device();
		AlbumFixture.fresh();
		home = Robolectric.setupActivity(HomeActivity.class);
		// the update check answers first, asking for the push screen, so it does not land among the screens tested
		StartTest.nextStarted(100);
	}

	@After
	public void down() {
		StartTest.stop(server);
		new File("/sdcard/tmp.jpg").delete();
	}

	/**
	 * Returns the next intent home started, or null if the click started none; callers use it
	 * directly, so a button that starts nothing fails the test.
	 */
	Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Clicks edit; the entrance offers the last photo when there is one. */
	PubEntranceDailogActivity entrance(boolean lastPhoto) {
		Intent i = click(R.id.home_btn_fac);
		// The default is the opposite of the expected value, so a missing extra fails instead of
		// passing by default.
		assertEquals(lastPhoto, i.getBooleanExtra("show_last_image_button", !lastPhoto));
		return Robolectric.buildActivity(PubEntranceDailogActivity.class, i).setup().get();
	}

	/** The entrance's answer goes back to home, which imports it and opens the editor on it. */
	void opensEditor(PubEntranceDailogActivity e, int color) {
		// Robolectric does not deliver the entrance's result by itself, so it is passed to home,
		// with the entrance's intent as the request; idle then lets home's import run.
		shadowOf(home).receiveResult(e.getIntent(), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FactoryEntryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The mask keeps the top four bits of each colour channel and drops alpha, so small
		// changes from storing the photo do not fail the check; for example, 0xff00ff00 becomes
		// 0x00f000.
		assertEquals(color & 0xf0f0f0, ((GlobalShareDO) home.getApplication()).getImageDO().getModifyBitmap().getPixel(5, 5) & 0xf0f0f0);
	}

	@Test
	public void editOpensGalleryCameraAndLastPhotoInTheEditor() throws Exception {
		AlbumFixture.picture("DCIM/a.png", 0xff00ff00);
		PubEntranceDailogActivity e = entrance(false);
		e.findViewById(R.id.pub_entrance_albumBtn).performClick();
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		opensEditor(e, 0xff00ff00);

		// After the first import there is a last photo, so the entrance must now offer it.
		e = entrance(true);
		e.findViewById(R.id.pub_entrance_camBtn).performClick();
		Intent camera = shadowOf(e).getNextStartedActivity();
		// The test writes a red picture to the camera's EXTRA_OUTPUT path before answering
		// RESULT_OK with an empty intent.
		AlbumFixture.picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 0xffff0000);
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, new Intent());
		opensEditor(e, 0xffff0000);

		e = entrance(true);
		// Resuming must open the red camera picture, the photo imported last.
		e.findViewById(R.id.pub_entrance_resumeBtn).performClick();
		opensEditor(e, 0xffff0000);
	}

	@Test
	public void entranceHandsBackNoPhotoForAGoneGalleryRowOrACameraThatWroteNone() throws Exception {
		// The camera step below writes no file to its output, and the entrance must still not
		// finish, even with a picture at this path.
		AlbumFixture.picture("/sdcard/tmp.jpg", 0xffff0000);
		PubEntranceDailogActivity e = entrance(false);
		e.findViewById(R.id.pub_entrance_albumBtn).performClick();
		// Row 7 stands for a gallery row that is gone.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		e.findViewById(R.id.pub_entrance_camBtn).performClick();
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		// Not finishing means the entrance handed nothing back and stays open.
		assertFalse(e.isFinishing());
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		assertEquals(SysPhotoFolderActivity.class.getName(), click(R.id.home_btn_collage).getComponent().getClassName());
		assertEquals(AlbumHomeActivity.class.getName(), click(R.id.home_btn_album).getComponent().getClassName());
		// These three buttons open store pages by URI rather than starting app screens.
		assertEquals("market://details?id=com.raldefen.android.fl", click(R.id.home_btn_slots).getDataString());
		assertEquals("market://details?id=com.bgames.android.bikerace", click(R.id.home_btn_bike).getDataString());
		assertEquals("market://details?id=com.raldefen.android.PSSolvalixPro", click(R.id.home_btn_upgrade).getDataString());
		// The love button starts a chooser, and the mail intent is wrapped in its EXTRA_INTENT.
		Intent mail = (Intent) click(R.id.home_btn_love).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.export_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(home.getString(R.string.app_name)));
		assertEquals(SHShareConfigActivity.class.getName(), click(R.id.home_btn_setting).getComponent().getClassName());
		SolvalixMoreAppActivity more = Robolectric.buildActivity(SolvalixMoreAppActivity.class, click(R.id.home_btn_more)).setup().get();
		more.findViewById(com.g6677.game.spread.R.id.close_button).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Cancel comes first: the assertFalse at the top of the second pass proves that home
		// survives the negative button, and only the positive one finishes it.
		for (int which : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertFalse(home.isFinishing());
			// Returning true means home consumes Back and asks with a dialog instead of closing at
			// once.
			assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(home.isFinishing());
	}
}
