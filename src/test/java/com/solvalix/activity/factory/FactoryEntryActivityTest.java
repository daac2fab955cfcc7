/*
 * Exercises the editor's entry screen end to end. setUp resets the album store, the undo history
 * and the picture held in the application object, which every activity in a test shares; hold puts
 * a solid-colour photo there. The tests open the screen from a held picture, a sent file or
 * media-store row, or the last edited picture. They then page the button strip and start each
 * module's list, run Rotate through its list and check undo, redo and compare. They also save
 * through the share hub or for an external caller, and leave with Back either with or without
 * filing the picture into an album.
 */
package com.solvalix.activity.factory;

import static com.solvalix.activity.factory.base.ToolTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumSelectView;
import com.solvalix.activity.factory.base.ToolTestSupport;
import com.solvalix.activity.factory.quick.RotateActivity;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.lib.sharekitui.SKNewMainActivity;
import com.solvalix.service.FacUndoService;
import com.solvalix.view.FacCompareView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FactoryEntryActivityTest {

	/**
	 * The application object, cast so the tests can set and read the picture the editor works on.
	 */
	GlobalShareDO global;

	@Before
	public void setUp() {
		AlbumFixture.device();
		AlbumFixture.fresh();
		// The undo service is a single shared instance, so it is cleared to keep one test's steps
		// out of the next.
		FacUndoService.getInstance().clear();
		global = (GlobalShareDO) RuntimeEnvironment.getApplication();
		// Clearing the held picture makes each test choose its own source.
		global.setImageDO(null);
	}

	/** As home does: the picture imported as a temp photo and held in GlobalShareDO. */
	void hold(int color) throws Exception {
		ImageDO imageDO = new ImageDO();
		imageDO.setPhoto(new AlbumLogicService(global).importPhoto(AlbumFixture.picture("in.png", color), true));
		global.setImageDO(imageDO);
	}

	ActivityController<FactoryEntryActivity> open(Intent intent) {
		// A null intent means a plain start with no extras. setup takes the activity through to
		// visible, and idle then lets posted work finish before the caller checks anything.
		ActivityController<FactoryEntryActivity> c = Robolectric.buildActivity(FactoryEntryActivity.class,
				intent != null ? intent : new Intent(global, FactoryEntryActivity.class)).setup();
		idle();
		return c;
	}

	static Bitmap shown(FactoryEntryActivity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	Intent next() {
		// Pops the next intent started from the application, so successive calls see the starts in
		// the order they happened.
		return shadowOf(global).getNextStartedActivity();
	}

	@Test
	public void opensTheHeldTheSentOrTheLastEditedPicture() throws Exception {
		hold(Color.RED);
		FactoryEntryActivity a = open(null).get();
		assertFalse(a.isFinishing());
		ToolTestSupport.assertColor(Color.RED, shown(a, R.id.entryPhotoView).getPixel(5, 5));
		assertTrue(a.findViewById(R.id.entrySaveButton).isEnabled());

		// none held: the picture last edited comes back
		global.setImageDO(null);
		// With nothing held, the screen falls back to the red picture edited in the previous
		// opening and puts it back into the global holder.
		a = open(null).get();
		assertFalse(a.isFinishing());
		ToolTestSupport.assertColor(Color.RED, global.getImageDO().getModifyBitmap().getPixel(5, 5));

		// sent by another app
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setClass(global, FactoryEntryActivity.class);
		// A file URI in EXTRA_STREAM is imported as a temp photo, which the check after this
		// opening confirms.
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AlbumFixture.picture("sent.png", Color.BLUE)));
		a = open(send).get();
		assertFalse(a.isFinishing());
		ToolTestSupport.assertColor(Color.BLUE, shown(a, R.id.entryPhotoView).getPixel(5, 5));
		assertTrue(global.getImageDO().getPhoto().ispIsTemp());

		// sent as a media store row: a device requeries the cursors an activity manages when it
		// restarts (after a tool's screen), so none of them may be closed
		File shared = AlbumFixture.picture("DCIM/shared.png", Color.GREEN);
		Cursor rows = global.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null);
		// The loop has no body: the condition both advances and tests, leaving the cursor on the
		// row whose data column is the shared file's path.
		while (rows.moveToNext() && !rows.getString(1).equals(shared.getPath())) {
		}
		// The content URI is the images table URI with that row's _ID appended.
		send.putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + rows.getInt(0)));
		a = open(send).get();
		ToolTestSupport.assertColor(Color.GREEN, shown(a, R.id.entryPhotoView).getPixel(5, 5));
		for (Cursor managed : shadowOf(a).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}

		// nothing held and nothing edited before
		global.setImageDO(null);
		// Deleting the curediting file in the temp folder removes the last edited picture, so
		// nothing is left to fall back on.
		new File(AppDefineConst.SDCARD_TEMP_FOLDER_NAME + "/curediting").delete();
		a = Robolectric.buildActivity(FactoryEntryActivity.class).create().get(); // finish() in onCreate: no onResume
		assertTrue(a.isFinishing());
		// The refusal is reported through the bad_image_alert toast.
		assertEquals(a.getString(R.string.bad_image_alert), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends a down, four evenly spaced moves and an up across the view's vertical middle, 10 ms
	 * apart and ending at 50 ms. For example, from 0.8w to 0.2w with w = 480, the moves reach 312,
	 * 240, 168 and 96.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++) {
			float x = fromX + (toX - fromX) * i / 4;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	@Test
	public void pagesBetweenTheButtonPagesAndOpensEachModule() throws Exception {
		hold(Color.RED);
		FactoryEntryActivity a = open(null).get();
		View flow = a.findViewById(R.id.facEditButtonsViewflow);
		int w = flow.getWidth();
		assertTrue(w > 0);
		// A swipe left across 60 percent of the width snaps to the second page, scrolled by
		// exactly one width, and the reverse swipe returns to 0.
		assertEquals(0, flow.getScrollX());
		swipe(flow, w * 0.8f, w * 0.2f);
		assertEquals(w, flow.getScrollX());
		swipe(flow, w * 0.2f, w * 0.8f);
		assertEquals(0, flow.getScrollX());

		// Array position is the module number: each index must equal the ModuleID extra sent to
		// FacSubFuncListActivity, with favourites last at 9.
		int[] buttons = { R.id.quickEditButton, R.id.colorButton, R.id.frameButton, R.id.faceButton,
				R.id.eyeButton, R.id.hairButton, R.id.clarityButton, R.id.wordButton, R.id.moreButton,
				R.id.favoriteButton };
		for (int module = 0; module < buttons.length; module++) {
			a.findViewById(buttons[module]).performClick();
			Intent started = next();
			assertEquals(FacSubFuncListActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(module, started.getIntExtra("ModuleID", -1));
		}
	}

	/** Quick edit's list starts Rotate, which turns the picture and saves. */
	FactoryEntryActivity openAndRotate(ActivityController<FactoryEntryActivity> c) throws Exception {
		// The entry is paused before the tool runs and resumed after it saves, as a real switch of
		// screens would do, so the entry shows the saved result when it comes back.
		FactoryEntryActivity a = c.get();
		a.findViewById(R.id.quickEditButton).performClick();
		FacSubFuncListActivity list = Robolectric.buildActivity(FacSubFuncListActivity.class, next()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.fac_subfunc_fucListView);
		// Row 0 of the quick edit list is Rotate.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		c.pause();
		RotateActivity rotate = Robolectric.buildActivity(RotateActivity.class, next()).setup().get();
		idle();
		// One turn swaps the picture's width and height, which the caller checks.
		rotate.findViewById(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID).performClick();
		ToolTestSupport.save(rotate);
		c.resume();
		idle();
		return a;
	}

	@Test
	public void undoRedoAndCompareAfterAToolsSave() throws Exception {
		hold(Color.RED);
		ActivityController<FactoryEntryActivity> c = open(null);
		FactoryEntryActivity a = c.get();
		// A freshly opened picture has no history, so undo starts disabled.
		assertFalse(a.findViewById(R.id.entryUndoButton).isEnabled());
		Bitmap before = shown(a, R.id.entryPhotoView);
		openAndRotate(c);
		Bitmap after = shown(a, R.id.entryPhotoView);
		// After the quarter turn, the old width has become the height.
		assertEquals(before.getWidth(), after.getHeight());
		assertTrue(a.findViewById(R.id.entryUndoButton).isEnabled());
		assertFalse(a.findViewById(R.id.entryRedoButton).isEnabled());

		a.findViewById(R.id.entryCompareButton).performClick();
		// Compare hides the options layout and shows the original in one compare view and the
		// rotated result in the other.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.entryRootOptionsLayout).getVisibility());
		assertEquals(before.getWidth(), shown(a, R.id.fac_compare_origin_image).getWidth());
		assertEquals(after.getWidth(), shown(a, R.id.fac_compare_cur_image).getWidth());
		// Back while comparing removes the compare views and restores the options without leaving
		// the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(a.findViewById(R.id.fac_compare_cur_image));
		assertEquals(View.VISIBLE, a.findViewById(R.id.entryRootOptionsLayout).getVisibility());
		assertFalse(a.isFinishing());

		// Undo restores the size from before the rotation and enables redo; redo then uses up the
		// only step, so it is disabled again.
		a.findViewById(R.id.entryUndoButton).performClick();
		assertEquals(before.getWidth(), shown(a, R.id.entryPhotoView).getWidth());
		assertTrue(a.findViewById(R.id.entryRedoButton).isEnabled());
		a.findViewById(R.id.entryRedoButton).performClick();
		assertEquals(after.getWidth(), shown(a, R.id.entryPhotoView).getWidth());
		assertFalse(a.findViewById(R.id.entryRedoButton).isEnabled());
	}

	@Test
	public void saveOpensTheShareHubWhichWritesThePicture() throws Exception {
		hold(Color.RED);
		FactoryEntryActivity a = open(null).get();
		a.findViewById(R.id.entrySaveButton).performClick();
		// Save starts the share hub with a save path where no file exists yet; the file is written
		// only when the hub itself runs.
		Intent hub = next();
		assertEquals(SKNewMainActivity.class.getName(), hub.getComponent().getClassName());
		String savePath = hub.getStringExtra("gallary_save_path");
		assertFalse(new File(savePath).exists());

		Robolectric.buildActivity(SKNewMainActivity.class, hub).setup();
		Bitmap saved = BitmapFactory.decodeFile(savePath);
		ToolTestSupport.assertColor(Color.RED, saved.getPixel(5, 5));
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent carrying the same stream extra as the hub's intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(hub.getParcelableExtra(Intent.EXTRA_STREAM), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void anExportBackThatCannotBeWrittenDoesNotReportSuccess() throws Exception {
		// An external app asks for an edit and names where the preview and icon should be written.
		// The preview path points into a folder named gone, which this test expects cannot be
		// written.
		Intent edit = new Intent(Intent.ACTION_SEND);
		edit.setClass(global, FactoryEntryActivity.class);
		edit.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(AlbumFixture.picture("other/modify.png", Color.RED)));
		edit.putExtra("SOLVALIX_PS_EDIT_INTENT_EXTRA_KEY_PREVIEW_IMAGE", new File(Environment.getExternalStorageDirectory(), "gone/preview.jpg").getPath());
		edit.putExtra("SOLVALIX_PS_EDIT_INTENT_EXTRA_KEY_ICON_IMAGE", new File(Environment.getExternalStorageDirectory(), "other/icon.jpg").getPath());
		FactoryEntryActivity a = open(edit).get();
		a.findViewById(R.id.entrySaveButton).performClick();
		idle();
		// A failed export keeps the screen open and leaves the result cancelled rather than
		// reporting success.
		assertFalse(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	/**
	 * Presses Back and returns the newest alert dialog, which is the exit question when Back
	 * raises one.
	 */
	static AlertDialog back(FactoryEntryActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitAsksWhenChangedAndSavesIntoTheChosenAlbum() throws Exception {
		AlbumEventBean trips = AlbumFixture.album(global, "Trips");
		hold(Color.RED);
		FactoryEntryActivity a = open(null).get();

		AlertDialog ask = back(a);
		// The exit dialog offers three items: 0 saves into an album, 1 leaves without saving, 2
		// stays.
		assertEquals(3, shadowOf(ask).getItems().length);
		shadowOf(ask).clickOnItem(2); // stay
		assertFalse(a.isFinishing());

		shadowOf(back(a)).clickOnItem(0); // save into an album
		ViewGroup root = (ViewGroup) a.findViewById(R.id.entryRootLayout);
		// The album picker is added as the last child of the root layout.
		View picker = root.getChildAt(root.getChildCount() - 1);
		assertTrue(picker instanceof AlbumSelectView);
		ListView albums = (ListView) picker.findViewById(R.id.ListView_albumSelect);
		// The row is found by album name, since the list may hold albums other than Trips.
		int row = -1;
		for (int i = 0; i < albums.getCount(); i++) {
			if (((AlbumEventBean) albums.getAdapter().getItem(i)).getAcName().equals("Trips")) {
				row = i;
			}
		}
		albums.performItemClick(albums.getChildAt(row), row, row);
		idle();
		// Choosing the album files the photo into it, finishes the screen, and turns the temp
		// photo into a kept one.
		assertTrue(a.isFinishing());
		assertEquals(1, AlbumFixture.photos(global, trips).size());
		assertFalse(global.getImageDO().getPhoto().ispIsTemp());

		// the picture now filed and unchanged: Back leaves at once
		ShadowAlertDialog.reset();
		a = open(null).get();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// changed and left without saving
		hold(Color.GREEN);
		a = open(null).get();
		shadowOf(back(a)).clickOnItem(1);
		assertTrue(a.isFinishing());
		// Leaving without saving adds nothing: Trips still holds one photo.
		assertEquals(1, AlbumFixture.photos(global, trips).size());
	}

	@Test
	public void aSaveIntoAnAlbumThatFailsKeepsThePicture() throws Exception {
		AlbumEventBean trips = AlbumFixture.album(global, "Trips");
		hold(Color.RED);
		FactoryEntryActivity a = open(null).get();
		// the album's database takes no more changes to its photos (as when the card is full)
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppDefineConst.SDCARD_APP_FOLDER_NAME + "/"
				+ AppDefineConst.SDCARD_DATABASE_FILEPATH, null, SQLiteDatabase.OPEN_READWRITE);
		// This trigger aborts every update of onephoto_photo, so the album save fails inside the
		// database.
		db.execSQL("CREATE TRIGGER full BEFORE UPDATE ON onephoto_photo BEGIN SELECT RAISE(ABORT, 'full'); END");
		db.close();

		shadowOf(back(a)).clickOnItem(0);
		ViewGroup root = (ViewGroup) a.findViewById(R.id.entryRootLayout);
		ListView albums = (ListView) root.getChildAt(root.getChildCount() - 1).findViewById(R.id.ListView_albumSelect);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		idle();
		// After the failure the screen stays open, the edited file is still on disk, save remains
		// enabled, and the album gains no photo.
		assertFalse(a.isFinishing());
		assertTrue(new File(global.getImageDO().getPhoto().getModifyImagePath()).exists());
		assertTrue(a.findViewById(R.id.entrySaveButton).isEnabled());
		assertEquals(0, AlbumFixture.photos(global, trips).size());
	}
}
