/*
 * Drives the tool list screen for each module number passed as the ModuleID extra. list builds a
 * fresh activity and lays out its ListView at 480 by 2000 so that its rows exist as child views;
 * name and star read a row's text and star drawable. One test clicks every row of modules 0 to 8
 * and checks which activity class is started. The other stars rows in module 0 and checks that
 * they appear in module 9's list and leave it when unstarred.
 */
package com.solvalix.activity.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacSubFuncListActivityTest {

	static ListView list(int module) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacSubFuncListActivity.class);
		intent.putExtra("ModuleID", module);
		FacSubFuncListActivity a = Robolectric.buildActivity(FacSubFuncListActivity.class, intent).setup().get();
		ListView rows = (ListView) a.findViewById(R.id.fac_subfunc_fucListView);
		// Without measure and layout a ListView has no child views and getChildAt returns null;
		// 2000 pixels of height leaves room for every row of the longest list.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 2000);
		return rows;
	}

	static String name(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.listTextView)).getText().toString();
	}

	static int star(ListView rows, int i) {
		ImageView star = (ImageView) rows.getChildAt(i).findViewById(R.id.favoriteStarBtn);
		// Robolectric records which resource a drawable was created from, so the star state can be
		// compared by resource id.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachModuleListsItsToolsAndStartsThem() {
		// Row i of module m must start the class named by tools[m][i] under the factory package;
		// the spellings are the class names as they stand.
		String[][] tools = {
				{ "quick.RotateActivity", "quick.CropActivity", "quick.ResizeActivity", "color.BrightnessActivity" },
				{ "color.ColorFXActivity", "color.ColorSplashActivity", "color.DrawFXActivity" },
				{ "frame.FrameActitvity", "scene.SceneActivity" },
				{ "face.FaceLiftActivity", "face.AcneActivity", "face.WhiteningActivity", "face.BlushActivity", "face.LipstickActivity" },
				{ "eye.ZoomEyeActivity", "eye.EyePupilActivity", "eye.EyeBrowActivity", "eye.EyeLashActivity", "eye.EyeShadowActivity" },
				{ "hair.WigActivity", "hair.HairDyeActivity" },
				{ "clarity.ClarityWeatherActivity", "clarity.ClarityLandscapeActivity", "clarity.ClarityPortraitActivity", "clarity.ClarityMoreActivity" },
				{ "word.WordActivity", "word.StickWordActivity", "word.PathWordActivity" },
				{ "quick.DoodleActivity", "color.MassaicActivity", "quick.DistortActivity", "scene.TiltShiftActivity" } };
		for (int module = 0; module < tools.length; module++) {
			for (int i = 0; i < tools[module].length; i++) {
				// The list is rebuilt for every row, so each click is made on a fresh screen and
				// pops exactly the intent that click started.
				ListView rows = list(module);
				assertEquals(tools[module].length, rows.getCount());
				rows.performItemClick(rows.getChildAt(i), i, i);
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				assertEquals("com.solvalix.activity.factory." + tools[module][i], started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void aStarredToolIsFoundUnderFavouritesUntilUnstarred() {
		// Module 9 is the favourites list, which is empty at the start.
		assertEquals(0, list(9).getCount());
		ListView quick = list(0);
		String brightness = name(quick, 3);
		quick.getChildAt(3).findViewById(R.id.favoriteStarBtn).performClick();
		// Row 3 is starred before row 1, yet the favourites list shows row 1 first, so here
		// favourites follow the module's order rather than the order of clicks.
		quick.getChildAt(1).findViewById(R.id.favoriteStarBtn).performClick();

		ListView favourites = list(9);
		assertEquals(2, favourites.getCount());
		assertEquals(name(quick, 1), name(favourites, 0));
		assertEquals(brightness, name(favourites, 1));
		// A starred row's star uses drawable wx_ic1; an unstarred row's star uses wx_ic.
		assertEquals(R.drawable.wx_ic1, star(favourites, 1));
		assertEquals(R.drawable.wx_ic, star(list(0), 0));

		// Unstarring from inside the favourites list removes the row, so the rebuilt list holds
		// only brightness.
		favourites.getChildAt(0).findViewById(R.id.favoriteStarBtn).performClick();
		favourites = list(9);
		assertEquals(1, favourites.getCount());
		assertEquals(brightness, name(favourites, 0));
	}
}
