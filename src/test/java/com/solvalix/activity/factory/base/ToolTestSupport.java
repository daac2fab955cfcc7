package com.solvalix.activity.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.service.FacUndoService;
import com.solvalix.view.base.TapDetectingView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Opens an editor tool on a picture the way the program does, and checks a tool's Save.
 */
public class ToolTestSupport {

	public static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, WHITE = Color.WHITE;

	/**
	 * A w x h picture in four quarters: red top left, green top right, blue bottom left, white
	 * bottom right.
	 */
	public static Bitmap quarters(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.clipRect(0, 0, w, h);
		c.drawColor(WHITE);
		c.save(); c.clipRect(0, 0, w / 2, h / 2); c.drawColor(RED); c.restore();
		c.save(); c.clipRect(w / 2, 0, w, h / 2); c.drawColor(GREEN); c.restore();
		c.save(); c.clipRect(0, h / 2, w / 2, h); c.drawColor(BLUE); c.restore();
		return b;
	}

	/**
	 * Writes the picture as the modify image of an album photo's folder, puts an ImageDO of that
	 * photo into GlobalShareDO, records the first undo step as the entry screen does, and starts
	 * the tool as FacSubFuncListActivity does (an intent naming its class).
	 */
	public static <T extends Activity> T startTool(Class<T> tool, Bitmap picture) throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + System.nanoTime());
		folder.mkdirs();
		AlbumPhotoBean photo = new AlbumPhotoBean();
		photo.setpFilepath(folder.getAbsolutePath());
		photo.setpIsTemp(true);
		FileOutputStream out = new FileOutputStream(photo.getModifyImagePath());
		picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();

		ImageDO imageDO = new ImageDO();
		imageDO.setPhoto(photo);
		GlobalShareDO global = (GlobalShareDO) RuntimeEnvironment.getApplication();
		global.setImageDO(imageDO);
		FacUndoService.getInstance().clear();
		FacUndoService.getInstance().setImageDO(imageDO);
		FacUndoService.getInstance().addStep();

		// AsyncTasks (the Save task) run in place, their results posted to the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		T activity = Robolectric.buildActivity(tool, new Intent(global, tool)).setup().get();
		idle();
		return activity;
	}

	public static ImageDO imageDO() {
		return ((GlobalShareDO) RuntimeEnvironment.getApplication()).getImageDO();
	}

	/**
	 * Runs the main thread's tasks for half a second of its clock: layout, animations, the
	 * opening zoom.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Clicks Save and runs its task. Checks that the tool closed, that the ImageDO holds the
	 * result, that the photo's modify image was written with it and that an undo step was added
	 * holding it. Returns the result.
	 */
	public static Bitmap save(Activity tool) throws Exception {
		FacUndoService undo = FacUndoService.getInstance();
		assertTrue("save enabled", tool.findViewById(R.id.saveButton).isEnabled());
		String stepBefore = undo.getCurrentImagePath();
		tool.findViewById(R.id.saveButton).performClick();
		idle();
		assertTrue("tool closed after save", tool.isFinishing());

		Bitmap result = imageDO().getModifyBitmap();
		assertTrue(imageDO().isImageHaveChanged());
		Bitmap file = BitmapFactory.decodeFile(imageDO().getPhoto().getModifyImagePath());
		assertEquals(result.getWidth(), file.getWidth());
		assertEquals(result.getHeight(), file.getHeight());
		assertTrue("undo step added", !stepBefore.equals(undo.getCurrentImagePath()));
		Bitmap step = BitmapFactory.decodeFile(undo.getCurrentImagePath());
		assertEquals(result.getWidth(), step.getWidth());
		assertEquals(result.getHeight(), step.getHeight());
		return result;
	}

	/** What a view draws. */
	public static Bitmap shown(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/**
	 * The colour that the tool's screen shows at a point of its picture, given as fractions of the
	 * picture's width and height.
	 */
	public static int onScreen(FactoryBaseActivity tool, float fx, float fy) {
		TapDetectingView v = tool.getTapView();
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		RectF r = v.getCurrentRect();
		return shown(tool.getWindow().getDecorView()).getPixel((int) (xy[0] + r.left + fx * r.width()),
				(int) (xy[1] + r.top + fy * r.height()));
	}

	/**
	 * The colour at a point given as fractions of the width and height.
	 */
	public static int at(Bitmap b, float fx, float fy) {
		return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
	}

	/**
	 * Colours match within the loss of a JPEG round trip.
	 */
	public static void assertColor(int expected, int actual) {
		String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}
}
