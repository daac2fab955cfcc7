/*
 * Runs the album list editor over three albums, A, B and C, made in a fresh folder before each
 * test. names joins the album names in the order the service lists them, so a string such as "BCA"
 * shows the saved order. touch sends one motion event at a row's move icon, and dragFirstToThird
 * holds the first row's icon, moves to the third row and lifts, then runs pending main-thread
 * work. The tests cover dragging, renaming through the edit screen, both together, and deleting
 * down to one album.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
public class AlbumEditActivityTest {
	private AlbumLogicService service;

	@Before
	public void albums() throws Exception {
		AlbumFixture.fresh();
		service = new AlbumLogicService(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "A", "B", "C" }) {
			AlbumFixture.album(RuntimeEnvironment.getApplication(), name);
		}
	}

	private String names() throws Exception {
		String s = "";
		// Empty until the albums are listed; one album gives just its name.
		for (AlbumEventBean e : service.getAllEvents(false, true)) {
			s += e.getAcName();
		}
		return s;
	}

	private ListView list(AlbumEditActivity a) {
		return (ListView) a.findViewById(R.id.ListView_albumsInfoEdit);
	}

	private void touch(ListView list, int action, View row) {
		View grip = row.findViewById(R.id.move_icon);
		// The event lands horizontally on the centre of the row's move icon and vertically on the
		// row's middle, in list coordinates.
		float x = row.getLeft() + grip.getLeft() + grip.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and event time are the same, so each event stands alone as the list sees it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void dragFirstToThird(AlbumEditActivity a) {
		ListView list = list(a);
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(2));
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(2));
		// Idling runs work the list posted while handling the drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRowDraggedByItsIconMovesAndTheOrderIsSaved() throws Exception {
		AlbumEditActivity a = Robolectric.buildActivity(AlbumEditActivity.class).setup().visible().get();
		dragFirstToThird(a);
		a.findViewById(R.id.Button_albumsInfoEditFinish).performClick();
		assertTrue(a.isFinishing());
		// After dragging A to the third place and finishing, the database lists B, C, A.
		assertEquals("BCA", names());
	}

	@Test
	public void editOpensTheAlbumAndTheRenamedAlbumIsListed() throws Exception {
		AlbumEditActivity a = Robolectric.buildActivity(AlbumEditActivity.class).setup().visible().get();
		list(a).getChildAt(1).findViewById(R.id.Button_albumUnitEdit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		// Row 1 is album B; the edit screen opens with EDITTYPE set to EDIT and its name box
		// filled with B.
		assertEquals("EDIT", edit.getStringExtra("EDITTYPE"));
		AddAndEditAlbumActivity editor = Robolectric.buildActivity(AddAndEditAlbumActivity.class, edit).setup().get();
		EditText name = (EditText) editor.findViewById(R.id.EditText_albumName);
		assertEquals("B", name.getText().toString());
		name.setText("Bee");
		editor.findViewById(R.id.Button_addAlbumSave).performClick();
		assertEquals("Bee", shadowOf(editor).getResultIntent().getStringExtra("ALBUM_EDITED_TITLE"));
		// The editor's result, carrying ALBUM_EDITED_TITLE, is handed back to the list screen.
		shadowOf(a).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bee", ((AlbumEventBean) list(a).getAdapter().getItem(1)).getAcName());
		// Both the list row and the database show the new name, in the same place.
		assertEquals("ABeeC", names());
	}

	@Test
	public void aDraggedOrderStaysThroughAnEdit() throws Exception {
		AlbumEditActivity a = Robolectric.buildActivity(AlbumEditActivity.class).setup().visible().get();
		dragFirstToThird(a);
		// After the drag, row 0 holds B, so the renamed album keeps the dragged order.
		list(a).getChildAt(0).findViewById(R.id.Button_albumUnitEdit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		AddAndEditAlbumActivity editor = Robolectric.buildActivity(AddAndEditAlbumActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.EditText_albumName)).setText("Bee");
		editor.findViewById(R.id.Button_addAlbumSave).performClick();
		shadowOf(a).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.Button_albumsInfoEditFinish).performClick();
		// Finish saves the dragged order with the new name: Bee, C, A.
		assertEquals("BeeCA", names());
	}

	@Test
	public void deleteAsksFirstAndNeverTakesTheLastAlbum() throws Exception {
		AlbumEditActivity a = Robolectric.buildActivity(AlbumEditActivity.class).setup().visible().get();
		// Trace: with 3 left, row 0 (A) is deleted, leaving 2; with 2 left, B is deleted, leaving
		// 1. Each delete first shows a dialog whose positive button confirms it.
		for (int left = 3; left > 1; left--) {
			list(a).getChildAt(0).findViewById(R.id.Button_albumUnitDelete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(left - 1, service.getAllEvents(false, true).size());
		}
		list(a).getChildAt(0).findViewById(R.id.Button_albumUnitDelete).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// The last album cannot be deleted: a warning is shown and C remains.
		assertEquals(a.getString(R.string.delete_to_one_album_error_msg), shadowOf(warning).getMessage().toString());
		assertEquals("C", names());
	}
}
