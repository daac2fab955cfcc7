/*
 * Tests AlbumLogicService against a fresh store and a 1280x960 red picture made in setUp. It
 * covers imports into an album, as temp photos or as loose photos, listing albums with their
 * photos, moving, deleting, renaming, sorting and tagging. Albums come from AlbumFixture.album,
 * while photos go through the service, so each check reads back what the service wrote. Photos are
 * matched by pID, not by bean identity.
 */
package com.raldefen.android.photoalbum.service.album;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;


import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumLogicServiceTest {

	private Context ctx;
	private AlbumLogicService service;
	private File picture;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		AlbumFixture.fresh();
		service = new AlbumLogicService(ctx);
		picture = AlbumFixture.picture("picture.png", Color.RED, 1280, 960);
	}

	/**
	 * A linear search by name that returns null when no album has the name.
	 */
	private AlbumEventBean findAlbum(List<AlbumEventBean> albums, String name) {
		for (AlbumEventBean a : albums)
			if (name.equals(a.getAcName()))
				return a;
		return null;
	}

	/**
	 * A photo counts as stored only when its modified, preview and icon files all exist.
	 */
	private static boolean filesExist(AlbumPhotoBean p) {
		return new File(p.getModifyImagePath()).exists() && new File(p.getPreviewImagePath()).exists()
				&& new File(p.getIconImagePath()).exists();
	}

	@Test
	public void albumLifeCycle() throws Exception {
		AlbumEventBean holiday = AlbumFixture.album(ctx, "Holiday");
		AlbumFixture.album(ctx, "Work");

		// import into the album: scaled files in the photo's folder and a row
		AlbumPhotoBean inAlbum = service.importPhotoIntoEvent(picture, false, holiday);
		assertNotNull(inAlbum.getpFilepath());
		assertTrue(filesExist(inAlbum));
		Bitmap modify = BitmapFactory.decodeFile(inAlbum.getModifyImagePath());
		// The longer side 1280 is scaled to 640. Recomputing the height from the width,
		// 960*640/1280 = 480, so the 4:3 ratio is kept within integer rounding.
		assertEquals(640, Math.max(modify.getWidth(), modify.getHeight()));
		assertEquals(480, modify.getHeight() * 640 / modify.getWidth());

		// import as a temp photo (as HomeActivity does)
		AlbumPhotoBean temp = service.importPhoto(picture, true);
		assertTrue(filesExist(temp));
		List<AlbumPhotoBean> temps = service.getAllTempPhotos();
		assertEquals(1, temps.size());
		assertEquals(temp.getpID(), temps.get(0).getpID());

		// list the albums with their names, settings and photos, in creation order
		List<AlbumEventBean> albums = service.getAllEvents(true, true);
		assertEquals(2, albums.size());
		AlbumEventBean listed = albums.get(0);
		assertEquals("Holiday", listed.getAcName());
		assertEquals("Work", albums.get(1).getAcName());
		// A fixture album lists with colour style "1" and the list view style.
		assertEquals("1", listed.getAcColorStyle());
		assertEquals(AlbumDefine.AlbumViewStyle.AlbumViewStyleList, listed.getAcViewStyle());
		assertEquals(1, listed.getPhotos().size());
		assertEquals(inAlbum.getpID(), listed.getPhotos().get(0).getpID());
		assertEquals(0, albums.get(1).getPhotos().size());

		// move the temp photo into the album
		assertTrue(service.movePhotoIntoEvent(temp, holiday));
		// With no temp photo left, getAllTempPhotos answers null, not an empty list.
		assertNull(service.getAllTempPhotos());
		assertEquals(2, service.getAllPhotosOfEvent(service.getEventById(holiday.geteId()), true).size());

		// delete a photo: row and files
		assertTrue(service.deletePhoto(inAlbum));
		assertFalse(new File(inAlbum.getModifyImagePath()).exists());
		assertFalse(new File(inAlbum.getIconImagePath()).exists());
		List<AlbumPhotoBean> left = service.getAllPhotosOfEvent(service.getEventById(holiday.geteId()), true);
		assertEquals(1, left.size());
		assertEquals(temp.getpID(), left.get(0).getpID());

		// delete the album with its photos
		assertTrue(service.deleteEventAndMovePhotoIntoOtherEvent(findAlbum(service.getAllEvents(false, true), "Holiday"), null));
		albums = service.getAllEvents(true, true);
		assertEquals(1, albums.size());
		assertEquals("Work", albums.get(0).getAcName());
		assertFalse(new File(temp.getModifyImagePath()).exists());
	}

	@Test
	public void renamingAnAlbumKeepsItsPhotosAndSettings() throws Exception {
		// The album sorts by star, so the check after renaming can show that the sort type
		// survives an update of the name and colour.
		AlbumEventBean album = AlbumFixture.album(ctx, "Old", AlbumDefine.AlbumSortType.AlbumSortTypeStar);
		service.importPhotoIntoEvent(picture, false, album);
		AlbumEventBean listed = findAlbum(service.getAllEvents(false, true), "Old");
		listed.setAcName("New");
		listed.setAcColorStyle("5");
		service.updateEvent(listed);

		List<AlbumEventBean> albums = service.getAllEvents(true, true);
		assertEquals(1, albums.size());
		assertEquals("New", albums.get(0).getAcName());
		assertEquals("5", albums.get(0).getAcColorStyle());
		assertEquals(AlbumDefine.AlbumSortType.AlbumSortTypeStar, albums.get(0).getAcSortType());
		assertEquals(1, albums.get(0).getPhotos().size());
	}

	@Test
	public void photosWithoutAlbumAreListedUnderNotNamed() throws Exception {
		AlbumFixture.album(ctx, "Empty");
		AlbumPhotoBean loose = service.importPhoto(picture, false);
		service.importPhoto(picture, true);
		List<AlbumEventBean> albums = service.getAllEvents(true, true);
		assertEquals(2, albums.size());
		// Photos imported with false and no album are listed after the real albums under the
		// Not_Named_Event name. The temp photo is not among them.
		AlbumEventBean notNamed = albums.get(1);
		assertEquals(ctx.getString(com.raldefen.android.PSSolvalixPro.R.string.Not_Named_Event), notNamed.getAcName());
		// Throws, and so fails the test, unless the generated colour style is an integer.
		Integer.parseInt(notNamed.getAcColorStyle());
		assertEquals(1, notNamed.getPhotos().size());
		assertEquals(loose.getpID(), notNamed.getPhotos().get(0).getpID());
	}

	@Test
	public void albumPhotosFollowItsSortTypeAndSkipMissingFiles() throws Exception {
		AlbumEventBean byStar = AlbumFixture.album(ctx, "Stars", AlbumDefine.AlbumSortType.AlbumSortTypeStar);
		AlbumPhotoBean low = service.importPhotoIntoEvent(picture, false, byStar);
		AlbumPhotoBean high = service.importPhotoIntoEvent(picture, false, byStar);
		AlbumPhotoBean gone = service.importPhotoIntoEvent(picture, false, byStar);
		low.setpStar(1);
		service.updatePhoto(low);
		high.setpStar(3);
		service.updatePhoto(high);
		// gone has lost its modified file, so the listing drops it and orders the other two by
		// stars, highest first.
		new File(gone.getModifyImagePath()).delete();

		List<AlbumPhotoBean> photos = findAlbum(service.getAllEvents(true, true), "Stars").getPhotos();
		assertEquals(2, photos.size());
		assertEquals(high.getpID(), photos.get(0).getpID());
		assertEquals(low.getpID(), photos.get(1).getpID());
		// An untitled photo is listed with P and its id padded to eight digits, for example
		// P00000012 for id 12.
		assertEquals(String.format("P%08d", high.getpID()), photos.get(0).getpTitle());
	}

	@Test
	public void aTagOnAPhotoIsListedByItsNameWithThePhoto() throws Exception {
		AlbumPhotoBean photo = service.importPhoto(picture, false);
		AlbumTagBean sea = new AlbumTagBean();
		sea.settName("Sea");
		assertTrue(service.createTagOnPhoto(sea, photo));
		List<AlbumTagBean> tags = service.getAllTags(true, true);
		assertEquals(1, tags.size());
		assertEquals("Sea", tags.get(0).gettName());
		assertEquals(photo.getpID(), tags.get(0).getPhotos().get(0).getpID());
	}

	@Test
	public void importOfMissingFileWritesNothing() throws Exception {
		// A missing file and a null file both return null, and neither leaves a temp photo behind.
		assertNull(service.importPhoto(new File(ctx.getCacheDir(), "none.jpg"), true));
		assertNull(service.importPhoto(null, true));
		assertNull(service.getAllTempPhotos());
	}
}
