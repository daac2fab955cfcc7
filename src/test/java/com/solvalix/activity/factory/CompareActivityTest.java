/*
 * Tests that the compare screen, opened with two picture paths, shows each picture in its own view
 * and switches which one is visible when the buttons inside the two button groups are clicked,
 * then finishes on the OK button. The picture helper writes a solid-colour JPEG into the app's
 * files directory and passes its path as an intent extra. The shown helper reads one pixel back
 * from a view, so the test can tell which file landed in which view.
 */
package com.solvalix.activity.factory;

import static com.solvalix.activity.factory.base.ToolTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CompareActivityTest {

	/**
	 * Makes a 40 by 30 bitmap filled with one colour. JPEG at quality 100 keeps the colour close
	 * but not exact, which is why the checks below use ranges.
	 */
	static String picture(String name, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return f.getAbsolutePath();
	}

	/**
	 * Samples pixel (5, 5), well inside the 40 by 30 picture; the cast requires the view to hold a
	 * BitmapDrawable.
	 */
	static int shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(5, 5);
	}

	@Test
	public void showsTheTwoFilesAndFadesBetweenThem() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class);
		intent.putExtra("curImagePath", picture("cur.jpg", Color.RED));
		intent.putExtra("originImagePath", picture("origin.jpg", Color.BLUE));
		CompareActivity activity = Robolectric.buildActivity(CompareActivity.class, intent).setup().get();
		ImageView cur = (ImageView) activity.findViewById(R.id.fac_compare_cur_image);
		ImageView origin = (ImageView) activity.findViewById(R.id.fac_compare_origin_image);
		// Ranges rather than equality allow for JPEG shifting the channels: the main channel must
		// stay above 200 and the other below 60.
		assertTrue(Color.red(shown(cur)) > 200 && Color.blue(shown(cur)) < 60);
		assertTrue(Color.blue(shown(origin)) > 200 && Color.red(shown(origin)) < 60);
		assertEquals(View.VISIBLE, cur.getVisibility());
		// Only the current picture starts visible; the original stays hidden until its button is
		// pressed.
		assertEquals(View.INVISIBLE, origin.getVisibility());

		((ViewGroup) activity.findViewById(R.id.btn_fac_compare_origin_super)).getChildAt(0).performClick();
		// idle is called twice before the check, so the switch between the views has completed
		// when visibility is read.
		idle();
		idle();
		assertEquals(View.INVISIBLE, cur.getVisibility());
		assertEquals(View.VISIBLE, origin.getVisibility());

		((ViewGroup) activity.findViewById(R.id.btn_fac_compare_cur_super)).getChildAt(0).performClick();
		idle();
		idle();
		assertEquals(View.VISIBLE, cur.getVisibility());
		assertEquals(View.INVISIBLE, origin.getVisibility());

		// OK closes the screen, so the activity must be finishing straight after the click.
		activity.findViewById(R.id.btn_fac_compare_ok).performClick();
		assertTrue(activity.isFinishing());
	}
}
