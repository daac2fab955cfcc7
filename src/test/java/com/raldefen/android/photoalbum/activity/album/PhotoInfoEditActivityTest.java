/*
 * Drives the photo-info editor under Robolectric. Each test imports a real picture through
 * AlbumLogicService and hands the resulting bean to the activity in the intent extras it reads. It
 * then edits the form and reads back the bean the activity returns on save. The open helpers run
 * the activity through setup, so the form is filled before any click. save presses the save
 * button, checks that the activity finishes, and checks that it echoes the list position it was
 * given.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoInfoEditActivityTest {

	/** Info on a photo just imported, as the album hands it over, with the given stars. */
	private PhotoInfoEditActivity open(int stars) throws Exception {
		AlbumPhotoBean photo = imported();
		photo.setpStar(stars);
		return open(photo);
	}

	/**
	 * The device fixture is prepared before each import. The flag is false, so this is not one of
	 * the temp photos that getAllTempPhotos lists.
	 */
	private AlbumPhotoBean imported() throws Exception {
		AlbumFixture.device();
		return new AlbumLogicService(RuntimeEnvironment.getApplication()).importPhoto(AlbumFixture.picture("in.png", Color.RED), false);
	}

	private PhotoInfoEditActivity open(AlbumPhotoBean photo) {
		// POSITION 4 differs from the -1 default that save reads back, so that check fails if the
		// activity drops the extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoInfoEditActivity.class)
				.putExtra("PHOTO_INFO", photo).putExtra("POSITION", 4).putExtra("PHOTO_INFO_THEMEINDEX", 1);
		return Robolectric.buildActivity(PhotoInfoEditActivity.class, intent).setup().get();
	}

	private AlbumPhotoBean save(PhotoInfoEditActivity a) {
		a.findViewById(R.id.Button_picInfoSave).performClick();
		assertTrue(a.isFinishing());
		// A missing POSITION extra reads as -1 and fails against the 4 put in by open.
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("POSITION", -1));
		return (AlbumPhotoBean) shadowOf(a).getResultIntent().getSerializableExtra("PHOTO_INFO");
	}

	@Test
	public void titleStarsAndDescriptionAreEditedAndHandedBack() throws Exception {
		PhotoInfoEditActivity a = open(1);
		((EditText) a.findViewById(R.id.EditText_picTitleEdit)).setText("Beach");
		((EditText) a.findViewById(R.id.EditText_picDescEdit)).setText("at noon");
		// Starting from one star, a click on the third box gives three, so a click sets the count
		// to that box's number rather than adding one.
		a.findViewById(R.id.Checkbox_star3).performClick();
		AlbumPhotoBean saved = save(a);
		assertEquals("Beach", saved.getpTitle());
		assertEquals("at noon", saved.getpDescription());
		assertEquals(3, saved.getpStar());
	}

	@Test
	public void theStarsStayContiguousFromTheFirst() throws Exception {
		PhotoInfoEditActivity a = open(3);
		// clearing the second star of three leaves two
		a.findViewById(R.id.Checkbox_star2).performClick();
		assertEquals(2, save(a).getpStar());
		a = open(2);
		// clearing the first star of two leaves one
		a.findViewById(R.id.Checkbox_star1).performClick();
		// The first box stays checked after its click, so the boxes never take the count below
		// one.
		assertTrue(((CheckBox) a.findViewById(R.id.Checkbox_star1)).isChecked());
		assertEquals(1, save(a).getpStar());
	}

	@Test
	public void aPhotoWithoutACoordinateIsSavedWithoutOne() throws Exception {
		AlbumPhotoBean photo = imported();
		// Both coordinates get the same value and the asserts allow a delta of 0, so the editor
		// must return it exactly.
		photo.setpLongitude(9.999999E06);
		photo.setpLatitude(9.999999E06);
		AlbumPhotoBean saved = save(open(photo));
		assertEquals(9.999999E06, saved.getpLongitude(), 0);
		assertEquals(9.999999E06, saved.getpLatitude(), 0);
	}

	@Test
	public void anIconThatIsNoPictureLeavesTheViewEmpty() throws Exception {
		AlbumPhotoBean photo = imported();
		// Overwriting the icon with text makes it undecodable. The activity must still open and
		// leave the ImageView with no drawable.
		FileOutputStream out = new FileOutputStream(photo.getIconImagePath());
		out.write("not a picture".getBytes());
		out.close();
		PhotoInfoEditActivity a = open(photo);
		assertNull(((ImageView) a.findViewById(R.id.ImageView_picInfoShow)).getDrawable());
	}
}
