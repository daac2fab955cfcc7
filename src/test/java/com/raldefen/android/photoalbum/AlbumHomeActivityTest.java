/*
 * Runs the album home screen with a fresh album folder holding two albums: Trip with two imported
 * pictures and Empty with none. open taps a grid cell and waits until the album view sits on top
 * of the main layout with its loading bar hidden, then lets animations run. The tests check the
 * grid's cells and counts, importing from the system picker and the camera into an album opened
 * empty, searching by a photo's title, and how back leaves the albums.
 */
package com.raldefen.android.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.PubEntranceDailogActivity;
import com.raldefen.android.photoalbum.activity.album.AddAndEditAlbumActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumHomeActivityTest {
	private AlbumEventBean empty;
	private AlbumHomeActivity home;

	@Before
	public void twoAlbums() throws Exception {
		// The folder is cleared before the media store and storage are set up, so nothing from an
		// earlier test is left.
		AlbumFixture.fresh();
		AlbumFixture.device();
		AlbumEventBean trip = AlbumFixture.album(RuntimeEnvironment.getApplication(), "Trip");
		empty = AlbumFixture.album(RuntimeEnvironment.getApplication(), "Empty");
		AlbumLogicService service = new AlbumLogicService(RuntimeEnvironment.getApplication());
		service.importPhotoIntoEvent(AlbumFixture.picture("x.png", 0xff112233), false, trip);
		service.importPhotoIntoEvent(AlbumFixture.picture("y.png", 0xff445566), false, trip);
		// Built visible so the grid lays out its cells; the short idle lets that layout run.
		home = Robolectric.buildActivity(AlbumHomeActivity.class).setup().visible().get();
		AlbumFixture.idle(100);
	}

	/** Taps an album on the home grid and waits for its view to read its photos. */
	public static AlbumView open(AlbumHomeActivity home, int index) throws InterruptedException {
		GridView grid = (GridView) home.findViewById(R.id.GridView_show);
		shadowOf(grid).performItemClick(index);
		RelativeLayout main = (RelativeLayout) home.findViewById(R.id.mainLayout);
		// Only the last child of the main layout is checked, so the album view must be the one
		// added last; until gives up after 20 seconds.
		AlbumFixture.until(() -> main.getChildAt(main.getChildCount() - 1) instanceof AlbumView
				&& main.getChildAt(main.getChildCount() - 1).findViewById(R.id.ProgressBar_photoReadFromDB).getVisibility() == View.GONE);
		AlbumFixture.idle(500);
		return (AlbumView) main.getChildAt(main.getChildCount() - 1);
	}

	private View cell(int i) {
		return ((GridView) home.findViewById(R.id.GridView_show)).getChildAt(i);
	}

	@Test
	public void theGridShowsEachAlbumWithItsCountAndAnAddCellThatOpensTheAddScreen() {
		// Three cells: the two albums and an add cell, which has no count button.
		assertEquals(3, ((GridView) home.findViewById(R.id.GridView_show)).getAdapter().getCount());
		assertEquals("Trip", ((TextView) cell(0).findViewById(R.id.ItemText)).getText().toString());
		assertEquals("2", ((Button) cell(0).findViewById(R.id.Button_photoNumber)).getText().toString());
		assertEquals("0", ((Button) cell(1).findViewById(R.id.Button_photoNumber)).getText().toString());
		assertEquals(View.GONE, cell(2).findViewById(R.id.Button_photoNumber).getVisibility());
		shadowOf((GridView) home.findViewById(R.id.GridView_show)).performItemClick(2);
		Intent add = shadowOf(home).getNextStartedActivity();
		assertEquals(AddAndEditAlbumActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("ADD", add.getStringExtra("EDITTYPE"));
	}

	@Test
	public void photosChosenFromTheSystemFoldersOrTheCameraAreImportedIntoTheOpenAlbumAndFound() throws Exception {
		// Cell 1 is Empty, whose count the first test shows as 0.
		AlbumView album = open(home, 1);
		home.findViewById(R.id.Button_pic_add).performClick();
		Intent entrance = shadowOf(home).getNextStartedActivity();
		assertEquals(PubEntranceDailogActivity.class.getName(), entrance.getComponent().getClassName());
		assertTrue(entrance.getBooleanExtra("mutil_select", false));

		AlbumFixture.picture("DCIM/Camera/a.png", 0xffff0000);
		AlbumFixture.picture("DCIM/Camera/b.png", 0xff00ff00);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor c = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null);
		while (c.moveToNext()) {
			// Only the two pictures just written under DCIM are chosen, not x.png and y.png from
			// the setup.
			if (c.getString(1).contains("DCIM")) {
				ids.add(c.getInt(0));
			}
		}
		shadowOf(home).receiveResult(entrance, Activity.RESULT_OK,
				new Intent().putIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY", ids));
		AlbumFixture.idle(100);
		assertEquals(2, album.photoInfosForList.size());
		// Both chosen ids import with no toast shown.
		assertEquals(0, ShadowToast.shownToastCount());

		File shot = AlbumFixture.picture("/sdcard/tmp.jpg", 0xff0000ff);
		// A camera result passes the picture as a file extra; deleting it afterwards shows the
		// count of 3 does not need the file to stay.
		shadowOf(home).receiveResult(entrance, Activity.RESULT_OK, new Intent().putExtra("file", shot));
		shot.delete();
		assertEquals(3, album.photoInfosForList.size());
		String title = album.photoInfosForList.get(1).getpTitle();
		// The database also lists three photos for the album, not just the view's list.
		assertEquals(3, AlbumFixture.photos(home, empty).size());

		// the album was opened empty: a search still finds an imported photo by its title
		home.findViewById(R.id.Button_photoSearch).performClick();
		((EditText) home.findViewById(R.id.EditText_searchKeyWords)).setText(title);
		home.findViewById(R.id.Button_search).performClick();
		AlbumFixture.idle(400);
		// The search narrows the list to the one photo whose title was typed.
		assertEquals(1, album.photoInfosForList.size());
		assertEquals(title, album.photoInfosForList.get(0).getpTitle());
	}

	@Test
	public void backAfterTheAlbumsOwnPreviousButtonLeavesTheAlbums() throws Exception {
		open(home, 0);
		// The home config button is disabled while an album is open and enabled again after the
		// album's previous button.
		assertFalse(home.findViewById(R.id.Button_homeconfig).isEnabled());
		home.findViewById(R.id.Button_previous).performClick();
		AlbumFixture.idle(500);
		assertTrue(home.findViewById(R.id.Button_homeconfig).isEnabled());
		// With the albums showing, back finishes the home screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
