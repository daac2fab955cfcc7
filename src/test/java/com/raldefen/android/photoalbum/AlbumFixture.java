package com.raldefen.android.photoalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.os.Looper;
import android.provider.MediaStore;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.media.MediaStoreProvider;

/** What the tests' device holds: pictures on external storage, the media store, albums. */
public class AlbumFixture {

	/** A mounted SD card with the media store over it; AsyncTasks run in place. */
	public static void device() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** An empty album: its folder (kept at one path for the whole run) is removed. */
	public static void fresh() {
		delete(new File(AppDefineConst.SDCARD_APP_FOLDER_NAME));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** A PNG picture at path (under external storage unless absolute). */
	public static File picture(String path, int color) throws IOException {
		return picture(path, color, 120, 80);
	}

	public static File picture(String path, int color, int width, int height) throws IOException {
		File f = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	public static AlbumEventBean album(Context ctx, String name) throws IOException {
		return album(ctx, name, AlbumDefine.AlbumSortType.AlbumSortTypeTitle);
	}

	/** A new album, as AddAndEditAlbumActivity saves one. */
	public static AlbumEventBean album(Context ctx, String name, AlbumDefine.AlbumSortType sort) throws IOException {
		AlbumEventBean e = new AlbumEventBean();
		e.setAcName(name);
		e.setAcColorStyle("1");
		e.setAcViewStyle(AlbumDefine.AlbumViewStyle.AlbumViewStyleList);
		e.setAcSortType(sort);
		new AlbumLogicService(ctx).createEvent(e);
		return e;
	}

	/** The album's photos as the database lists them now. */
	public static List<AlbumPhotoBean> photos(Context ctx, AlbumEventBean album) throws IOException {
		album.getPhotos().clear();
		return new AlbumLogicService(ctx).getAllPhotosOfEvent(album, true);
	}

	/** The intent as another activity receives it on a device: its extras are copies. */
	public static Intent delivered(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Runs the main thread's work due in the next ms milliseconds (layout, animations). */
	public static void idle(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main thread, and lets other threads run, until the state waited for shows (20 s at most). */
	public static void until(BooleanSupplier shown) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !shown.getAsBoolean() && System.currentTimeMillis() < end;) {
			idle(100);
			Thread.sleep(20);
		}
	}
}
