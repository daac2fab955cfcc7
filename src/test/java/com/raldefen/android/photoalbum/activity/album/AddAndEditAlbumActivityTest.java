/*
 * Runs the add-album screen with an empty album folder before each test. open starts it with
 * EDITTYPE set to ADD, and albums reads back every album the service lists, so each test checks
 * what saving stored rather than what the screen shows.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAndEditAlbumActivityTest {

	@Before
	public void fresh() {
		AlbumFixture.fresh();
	}

	private AddAndEditAlbumActivity open() {
		// ADD is the same EDITTYPE value the home grid's add cell sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAndEditAlbumActivity.class).putExtra("EDITTYPE", "ADD");
		return Robolectric.buildActivity(AddAndEditAlbumActivity.class, intent).setup().get();
	}

	private List<AlbumEventBean> albums() throws Exception {
		return new AlbumLogicService(RuntimeEnvironment.getApplication()).getAllEvents(false, true);
	}

	@Test
	public void addsAnAlbumWithANameAndAThemeChosenFromTheList() throws Exception {
		AddAndEditAlbumActivity add = open();
		add.findViewById(R.id.Button_themeSelect).performClick();
		Intent themeIntent = shadowOf(add).getNextStartedActivity();
		assertEquals(AlbumThemeSelectActivity.class.getName(), themeIntent.getComponent().getClassName());
		// The theme screen is built from the intent the add screen started, so it sees the extras
		// that screen sent.
		AlbumThemeSelectActivity theme = Robolectric.buildActivity(AlbumThemeSelectActivity.class, themeIntent).setup().get();
		ListView themes = (ListView) theme.findViewById(R.id.ListView_themeSelect);
		shadowOf(themes).performItemClick(2);
		theme.findViewById(R.id.Button_themeSelectCancel).performClick();
		// The theme screen's result, taken after its cancel button, is handed back as the add
		// screen would receive it.
		shadowOf(add).receiveResult(themeIntent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());

		((EditText) add.findViewById(R.id.EditText_albumName)).setText("Trip");
		add.findViewById(R.id.Button_addAlbumSave).performClick();
		assertTrue(add.isFinishing());
		assertEquals(1, albums().size());
		assertEquals("Trip", albums().get(0).getAcName());
		// The album saves colour style "2" after list row 2 is picked, so the pick survives the
		// cancel button.
		assertEquals("2", albums().get(0).getAcColorStyle());
	}

	@Test
	public void anEmptyNameWarnsAndAddsNothing() throws Exception {
		AlbumFixture.album(RuntimeEnvironment.getApplication(), "Old");
		AddAndEditAlbumActivity add = open();
		((EditText) add.findViewById(R.id.EditText_albumName)).setText("  ");
		add.findViewById(R.id.Button_addAlbumSave).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals(add.getString(R.string.pls_input_album_name), shadowOf(warning).getMessage().toString());
		// The screen stays open, and only the album "Old" made before remains.
		assertFalse(add.isFinishing());
		assertEquals(1, albums().size());
	}
}
