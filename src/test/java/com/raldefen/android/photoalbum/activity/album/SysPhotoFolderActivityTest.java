/*
 * Tests the chain that picks system photos. PubEntranceDailogActivity starts
 * SysPhotoFolderActivity, which lists the folders holding pictures, and a folder click starts
 * SysPhotoImportActivity, which lists that folder's photos for selection. Each activity is built
 * from the intent its predecessor started. Results are delivered by hand with receiveResult,
 * innermost first. The pictures come from AlbumFixture.picture under relative folder paths, and
 * the final check resolves the returned ids through MediaStore.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.PubEntranceDailogActivity;
import com.raldefen.android.photoalbum.AlbumFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysPhotoFolderActivityTest {

	@Before
	public void device() {
		AlbumFixture.device();
	}

	private <T extends Activity> T start(Class<T> c, Intent intent) {
		// Idling the main looper after start-up lets posted work run before the caller reads the
		// views.
		T a = Robolectric.buildActivity(c, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private String label(GridView grid, int i) {
		return ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void severalPhotosArePickedFromAFolderAndHandedBackAsMediaIds() throws Exception {
		AlbumFixture.picture("DCIM/Camera/a.png", 0xffff0000);
		AlbumFixture.picture("DCIM/Camera/b.png", 0xff00ff00);
		AlbumFixture.picture("Pictures/c.png", 0xff0000ff);
		Intent entranceIntent = new Intent(RuntimeEnvironment.getApplication(), PubEntranceDailogActivity.class)
				.putExtra("mutil_select", true);
		PubEntranceDailogActivity entrance = start(PubEntranceDailogActivity.class, entranceIntent);
		entrance.findViewById(R.id.pub_entrance_albumBtn).performClick();
		Intent folderIntent = shadowOf(entrance).getNextStartedActivity();

		SysPhotoFolderActivity folders = start(SysPhotoFolderActivity.class, folderIntent);
		GridView grid = (GridView) folders.findViewById(R.id.sys_photo_folder_gridview);
		// Three pictures give two folders, each labelled name(count), with Camera first.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Camera(2)", label(grid, 0));
		assertEquals("Pictures(1)", label(grid, 1));
		shadowOf(grid).performItemClick(0);
		Intent importIntent = shadowOf(folders).getNextStartedActivity();

		SysPhotoImportActivity pick = start(SysPhotoImportActivity.class, importIntent);
		GridView photos = (GridView) pick.findViewById(R.id.sdcard);
		assertEquals(2, photos.getAdapter().getCount());
		// Two clicks select both photos, and confirm finishes the picker with that selection.
		shadowOf(photos).performItemClick(0);
		shadowOf(photos).performItemClick(1);
		pick.findViewById(R.id.confirmButton).performClick();
		assertTrue(pick.isFinishing());
		// Results travel back in reverse order of the starts: the import result goes to the folder
		// list, then the folder list's result goes to the entrance.
		shadowOf(folders).receiveResult(importIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		shadowOf(entrance).receiveResult(folderIntent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());

		ArrayList<Integer> ids = shadowOf(entrance).getResultIntent().getIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY");
		assertEquals(2, ids.size());
		ArrayList<String> paths = new ArrayList<String>();
		for (Integer id : ids) {
			// Each id is appended to the external images URI. Column 1 of the row is read as a
			// path, and its file name must be one of the picked pictures.
			Cursor c = entrance.getContentResolver().query(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), null, null, null, null);
			c.moveToFirst();
			paths.add(new File(c.getString(1)).getName());
		}
		assertTrue(paths.contains("a.png") && paths.contains("b.png"));
	}

	/** Runs the first task waiting in tasks on a thread of its own, then what it left for the main thread. */
	private void background(List<Runnable> tasks) throws InterruptedException {
		// remove(0) takes the oldest waiting task. join waits for it to end before the main looper
		// runs what it posted back.
		Thread t = new Thread(tasks.remove(0));
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void foldersAndPhotosLoadOnAThreadOfTheirOwn() throws Exception {
		AlbumFixture.picture("DCIM/Camera/a.png", 0xffff0000);
		List<Runnable> tasks = new ArrayList<Runnable>();
		// AsyncTask work is queued here instead of run, so the grids stay empty until background
		// runs it. This shows that loading goes through the executor.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		SysPhotoFolderActivity folders = start(SysPhotoFolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), SysPhotoFolderActivity.class));
		background(tasks);
		GridView grid = (GridView) folders.findViewById(R.id.sys_photo_folder_gridview);
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		SysPhotoImportActivity pick = start(SysPhotoImportActivity.class, shadowOf(folders).getNextStartedActivity());
		background(tasks);
		assertEquals(1, ((GridView) pick.findViewById(R.id.sdcard)).getAdapter().getCount());
	}

	@Test
	public void thePhotosOfAFolderStayThroughARotation() throws Exception {
		AlbumFixture.picture("DCIM/Camera/a.png", 0xffff0000);
		AlbumFixture.picture("DCIM/Camera/b.png", 0xff00ff00);
		SysPhotoFolderActivity folders = start(SysPhotoFolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), SysPhotoFolderActivity.class));
		shadowOf((GridView) folders.findViewById(R.id.sys_photo_folder_gridview)).performItemClick(0);
		ActivityController<SysPhotoImportActivity> pick = Robolectric.buildActivity(SysPhotoImportActivity.class, shadowOf(folders).getNextStartedActivity()).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate tears the activity down and builds it again as a configuration change would.
		// The grid must still hold both photos afterwards.
		pick.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((GridView) pick.get().findViewById(R.id.sdcard)).getAdapter().getCount());
	}
}
