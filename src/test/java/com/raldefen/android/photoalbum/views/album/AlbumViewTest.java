/*
 * Tests the album screen inside AlbumHomeActivity. anAlbumOfThree fills "Trip" with three titled
 * and starred photos, makes "Other" as a move target, and opens the first album. The tests press
 * buttons on the home activity or on AlbumView's list, grid and edit rows. They compare
 * album.photoInfosForList, joined by titles() into a string such as "abc", with what the service
 * has stored. Editors started from a row are built from the started intent through
 * AlbumFixture.delivered, and their results go back with receiveResult. Most steps end with a
 * fixture idle or until, so that dialogs, animations and reloads have finished before anything is
 * asserted.
 */
package com.raldefen.android.photoalbum.views.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.AlbumHomeActivity;
import com.raldefen.android.photoalbum.AlbumHomeActivityTest;
import com.raldefen.android.photoalbum.adapter.album.PhotoListAdapter;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoEditListView;
import com.solvalix.activity.factory.FactoryEntryActivity;
import com.solvalix.data.GlobalShareDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class AlbumViewTest {
	private AlbumLogicService service;
	private AlbumEventBean trip;
	private AlbumEventBean other;
	private AlbumHomeActivity home;
	private AlbumView album;

	/** "Trip" holds b (1 star), c (3 stars), a (2 stars), in that order of import. */
	@Before
	public void anAlbumOfThree() throws Exception {
		AlbumFixture.fresh();
		AlbumFixture.device();
		service = new AlbumLogicService(RuntimeEnvironment.getApplication());
		trip = AlbumFixture.album(RuntimeEnvironment.getApplication(), "Trip");
		other = AlbumFixture.album(RuntimeEnvironment.getApplication(), "Other");
		String[] titles = { "b", "c", "a" };
		int[] stars = { 1, 3, 2 };
		for (int i = 0; i < 3; i++) {
			AlbumPhotoBean p = service.importPhotoIntoEvent(AlbumFixture.picture(titles[i] + ".png", 0xff203040 * (i + 1)), false, trip);
			p.setpTitle(titles[i]);
			p.setpDescription("photo " + titles[i]);
			p.setpStar(stars[i]);
			service.updatePhoto(p);
		}
		// The home screen is built after the photos exist, so its first load shows them. Index 0
		// is Trip, the first album made.
		home = Robolectric.buildActivity(AlbumHomeActivity.class).setup().visible().get();
		AlbumFixture.idle(100);
		album = AlbumHomeActivityTest.open(home, 0);
	}

	private String titles() {
		String s = "";
		for (AlbumPhotoBean p : album.photoInfosForList) {
			s += p.getpTitle();
		}
		return s;
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		AlbumFixture.idle(400);
	}

	private View row(int i) {
		// Clicking a row expands it, and the view at that index is returned after the click has
		// settled.
		album.listView.performItemClick(album.listView.getChildAt(i), i, i);
		AlbumFixture.idle(100);
		return album.listView.getChildAt(i);
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlbumFixture.idle(100);
	}

	private AlbumEventBean stored() throws Exception {
		return service.getEventById(trip.geteId());
	}

	@Test
	public void theAlbumIsSortedByItsButtonsAndShownAsListOrGrid() throws Exception {
		// Imported as b, c, a, the photos are first shown sorted by title.
		assertEquals("abc", titles());
		click(R.id.Button_photoSort);
		click(R.id.Button_sortStar);
		// By stars the order is c(3), a(2), b(1). The choice is saved on the album itself, as
		// stored() shows.
		assertEquals("cab", titles());
		assertEquals(AlbumDefine.AlbumSortType.AlbumSortTypeStar, stored().getAcSortType());
		click(R.id.Button_photoSort);
		click(R.id.Button_sortTitle);
		assertEquals("abc", titles());

		ViewFlipper styles = (ViewFlipper) home.findViewById(R.id.styles);
		assertEquals(0, styles.getDisplayedChild());
		click(R.id.Button_styleSwitch);
		click(R.id.Button_gridstyle);
		assertEquals(1, styles.getDisplayedChild());
		// The grid adapter counts rows, and the three photos fill one.
		assertEquals(1, album.lGridView.getAdapter().getCount());
		assertEquals(AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid, stored().getAcViewStyle());
		View gridRow = album.lGridView.getChildAt(0);
		gridRow.findViewById(R.id.ImageButton_gridCell_Image2).performClick();
		AlbumFixture.idle(100);
		album.lGridView.getChildAt(0).findViewById(R.id.Button_grid_photo_preview).performClick();
		// With the second image of the row selected, preview starts at position 1.
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("POSITION", -1));
		click(R.id.Button_styleSwitch);
		click(R.id.Button_liststyle);
		assertEquals(0, styles.getDisplayedChild());
	}

	@Test
	public void searchFiltersByTitleOrDescriptionAndCancelBringsAllBack() {
		click(R.id.Button_photoSearch);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_Search).getVisibility());
		((EditText) home.findViewById(R.id.EditText_searchKeyWords)).setText("PHOTO C");
		click(R.id.Button_search);
		assertEquals("c", titles());
		click(R.id.Button_search_cancel);
		assertEquals(View.GONE, home.findViewById(R.id.layout_Search).getVisibility());
		assertEquals(3, album.photoInfosForList.size());
	}

	@Test
	public void aPhotoRowEditsInfoClonesDeletesExportsAndOpensTheEditor() throws Exception {
		row(0).findViewById(R.id.Button_photo_info).performClick();
		Intent info = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoInfoEditActivity.class.getName(), info.getComponent().getClassName());
		PhotoInfoEditActivity editor = Robolectric.buildActivity(PhotoInfoEditActivity.class, AlbumFixture.delivered(info)).setup().get();
		((EditText) editor.findViewById(R.id.EditText_picTitleEdit)).setText("renamed");
		editor.findViewById(R.id.Button_picInfoSave).performClick();
		shadowOf(home).receiveResult(info, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// Row 0 shows a, the third photo imported, which sits at index 2 of the stored list.
		assertEquals("renamed", AlbumFixture.photos(home, trip).get(2).getpTitle());

		row(1).findViewById(R.id.Button_photo_clone).performClick();
		confirm();
		// A confirmed clone adds one photo both on screen and in the store. The delete below
		// brings both back to three.
		assertEquals(4, album.photoInfosForList.size());
		assertEquals(4, AlbumFixture.photos(home, trip).size());
		row(0).findViewById(R.id.Button_photo_delete).performClick();
		confirm();
		assertEquals(3, album.photoInfosForList.size());
		assertEquals(3, AlbumFixture.photos(home, trip).size());

		row(0).findViewById(R.id.Button_photo_export).performClick();
		Intent export = shadowOf(home).getNextStartedActivity();
		assertEquals(album.photoInfosForList.get(0).getModifyImagePath(), export.getStringExtra("origin_path"));

		row(0).findViewById(R.id.Button_photo_edit).performClick();
		Intent factory = shadowOf(home).getNextStartedActivity();
		assertEquals(FactoryEntryActivity.class.getName(), factory.getComponent().getClassName());
		// Edit puts the photo's bitmap into the application's shared image object before it starts
		// the factory screen.
		assertTrue(((GlobalShareDO) home.getApplicationContext()).getImageDO().getModifyBitmap() != null);
	}

	@Test
	public void aPhotoIsMovedToAnotherAlbumAndDeletedInThePreview() throws Exception {
		row(1).findViewById(R.id.Button_photo_move).performClick();
		AlbumFixture.idle(500);
		ListView albums = (ListView) home.findViewById(R.id.ListView_albumSelect);
		// Item 1 of the album picker is Other.
		shadowOf(albums).performItemClick(1);
		AlbumFixture.idle(500);
		assertEquals(1, AlbumFixture.photos(home, other).size());

		row(0).findViewById(R.id.Button_photo_preview).performClick();
		Intent previewIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, AlbumFixture.delivered(previewIntent)).setup().get();
		preview.findViewById(R.id.Button_picPreviewDel).performClick();
		confirm();
		preview.findViewById(R.id.Button_picPreviewPrevious).performClick();
		shadowOf(home).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals(2, album.photoInfosForList.size());
		assertEquals(2, AlbumFixture.photos(home, trip).size());
		// The expansion flags must be as many as the photos shown after the preview's result.
		assertEquals(2, album.mListExpandedList.size());
	}

	@Test
	public void aCloneThatCannotReadItsPhotoAddsNoPhoto() throws Exception {
		// With its modified file made unreadable, the cloned photo yields nothing, and the shown
		// list stays abc.
		Files.write(Paths.get(album.photoInfosForList.get(1).getModifyImagePath()), "damaged".getBytes());
		row(1).findViewById(R.id.Button_photo_clone).performClick();
		confirm();
		assertEquals("abc", titles());
	}

	@Test
	public void shownRowsLeaveNoPhotoFileOpen() {
		// The count of open descriptors comes from the JDK's Unix bean. Ten redraws of the rows
		// may move it by no more than 5.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 10; i++) {
			((PhotoListAdapter) album.listView.getAdapter()).notifyDataSetChanged();
			AlbumFixture.idle(10);
		}
		assertEquals(open, os.getOpenFileDescriptorCount(), 5);
	}

	private void cell(int id) {
		album.lGridView.getChildAt(0).findViewById(id).performClick();
		AlbumFixture.idle(500);
	}

	@Test
	public void theGridAddsNoPhotoForAFailedClone() throws Exception {
		click(R.id.Button_styleSwitch);
		click(R.id.Button_gridstyle);
		// The first grid image is damaged, selected and cloned, and the list must stay abc.
		Files.write(Paths.get(album.photoInfosForList.get(0).getModifyImagePath()), "damaged".getBytes());
		cell(R.id.ImageButton_gridCell_Image1);
		cell(R.id.Button_grid_photo_clone);
		confirm();
		assertEquals("abc", titles());
	}

	private boolean expanded(int i) {
		return album.listView.getChildAt(i).findViewById(R.id.downLayout_photoListCell).getVisibility() == View.VISIBLE;
	}

	private void check(int i) {
		((PhotoEditListView) album.lEditListView.getChildAt(i)).getmCheck().performClick();
	}

	/** Edit mode's Move of the checked photos into the album at index in the picker, and its wait. */
	private void moveChecked(int index) throws Exception {
		click(R.id.Button_photoEdit_move);
		shadowOf((ListView) home.findViewById(R.id.ListView_albumSelect)).performItemClick(index);
		// Waits until the progress dialog has closed before the list is read.
		AlbumFixture.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		AlbumFixture.idle(500);
	}

	private void deleteChecked() throws Exception {
		click(R.id.Button_photoEdit_delete);
		AlbumFixture.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		AlbumFixture.idle(500);
	}

	@Test
	public void editModeDeletesAndMovesSeveralPhotos() throws Exception {
		click(R.id.Button_pic_edit);
		check(0);
		check(2);
		// Rows 0 and 2 (a and c) are checked, and moving them to Other leaves b in Trip.
		moveChecked(1);
		assertEquals("b", titles());
		assertEquals(2, AlbumFixture.photos(home, other).size());

		click(R.id.Button_pic_edit);
		check(0);
		deleteChecked();
		assertEquals(0, album.photoInfosForList.size());
		assertEquals(0, AlbumFixture.photos(home, trip).size());
		// After everything is deleted the dialog is closed. Back then leaves edit mode, which
		// makes the home config button usable again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlbumFixture.idle(500);
		assertTrue(home.findViewById(R.id.Button_homeconfig).isEnabled());
	}

	@Test
	public void editModeKeepsEachRowsExpansionWithItsPhoto() throws Exception {
		// Expands c. Moving a into Trip itself changes nothing, and c stays expanded.
		row(2);
		click(R.id.Button_pic_edit);
		check(0);
		moveChecked(0);
		assertEquals("abc", titles());
		assertTrue(expanded(2));

		click(R.id.Button_pic_edit);
		check(0);
		deleteChecked();
		assertEquals("bc", titles());
		// The flags follow their photos: once a is gone, c moves to row 1 with its expansion.
		assertEquals(Arrays.asList(false, true), album.mListExpandedList);
		assertTrue(expanded(1));
	}

	private void lock(String password) {
		row(0).findViewById(R.id.Button_photo_encryption).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditText_encrypt_password)).setText(password);
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_encryptConfirm).performClick();
	}

	@Test
	public void theRowsLockButtonLocksAndUnlocksAPhotoWithThePassword() throws Exception {
		PropertySession.saveSecretStatus(true, home);
		PropertySession.saveSecret("1234", home);
		File plain = new File(album.photoInfosForList.get(0).getModifyImagePath());
		byte[] original = Files.readAllBytes(plain.toPath());
		// A wrong password shows password_err and leaves the plain file in place.
		lock("0000");
		assertEquals(home.getString(R.string.password_err), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(plain.exists());

		lock("1234");
		// Locking swaps the file for one with an .encoded suffix and sets the photo's lock flag.
		assertFalse(plain.exists());
		assertTrue(new File(plain.getPath() + ".encoded").exists());
		assertTrue(AlbumFixture.photos(home, trip).get(0).ispIsLock());

		lock("1234");
		// Unlocking restores the exact original bytes and removes the encoded copy.
		assertArrayEquals(original, Files.readAllBytes(plain.toPath()));
		assertFalse(new File(plain.getPath() + ".encoded").exists());
		assertFalse(AlbumFixture.photos(home, trip).get(0).ispIsLock());
	}

	@Test
	public void aRecycledGridRowShowsTheLocksOfItsOwnPhotos() throws Exception {
		PropertySession.saveSecretStatus(true, home);
		PropertySession.saveSecret("1234", home);
		// Showing the grid once and returning to the list leaves a grid row to be reused after the
		// lock.
		click(R.id.Button_styleSwitch);
		click(R.id.Button_gridstyle);
		click(R.id.Button_styleSwitch);
		click(R.id.Button_liststyle);
		lock("1234");
		click(R.id.Button_styleSwitch);
		click(R.id.Button_gridstyle);
		cell(R.id.ImageButton_gridCell_Image1);
		cell(R.id.Button_grid_photo_info);
		// A locked photo's info starts nothing and asks for decryption first.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.confirm_decrypt_first), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aLockOnAFullDiskKeepsThePhotoUnlocked() throws Exception {
		PropertySession.saveSecretStatus(true, home);
		PropertySession.saveSecret("1234", home);
		File plain = new File(album.photoInfosForList.get(0).getModifyImagePath());
		byte[] original = Files.readAllBytes(plain.toPath());
		// the encoded copy goes to a device that is always full
		Files.createSymbolicLink(Paths.get(plain.getPath() + ".encoded"), Paths.get("/dev/full"));
		lock("1234");
		// The failed write leaves the original bytes and the photo's lock flag untouched.
		assertArrayEquals(original, Files.readAllBytes(plain.toPath()));
		assertFalse(AlbumFixture.photos(home, trip).get(0).ispIsLock());
	}
}
