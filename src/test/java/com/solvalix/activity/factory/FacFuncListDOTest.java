/*
 * Checks that favourites stored in a shared preferences file are turned by FacFuncListDO into tool
 * entries. The test writes a true flag under a fixed prefix plus each tool's id, then expects
 * getFavoriteFunctionList to return one entry per flag, ordered tilt-shift, stick word, path word,
 * each pointing at its activity class.
 */
package com.solvalix.activity.factory;

import static org.junit.Assert.*;

import android.content.Context;

import com.solvalix.activity.factory.scene.TiltShiftActivity;
import com.solvalix.activity.factory.word.PathWordActivity;
import com.solvalix.activity.factory.word.StickWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacFuncListDOTest {

	/** Favourites reach the tools numbered after distort: tilt-shift, stick word and path word. */
	@Test
	public void favouritesReachTheToolsAfterDistort() {
		Context ctx = RuntimeEnvironment.getApplication();
		int[] ids = { FacFuncListDO.fac_tiltshift, FacFuncListDO.fac_stickword, FacFuncListDO.fac_pathword };
		for (int id : ids) {
			// Mode 0 is private, and commit writes synchronously, so the FacFuncListDO built next
			// already sees every flag.
			ctx.getSharedPreferences("com.solvalix.ps.FavoriteFunctionList", 0).edit()
					.putBoolean("com.solvalix.ps.FavoriteFunction" + id, true).commit();
		}
		List<FacSubFunctionDO> favourites = new FacFuncListDO(ctx).getFavoriteFunctionList();
		// Exactly three entries, because no other tool is starred in a fresh app.
		assertEquals(3, favourites.size());
		assertEquals(TiltShiftActivity.class, favourites.get(0).callClass);
		assertEquals(StickWordActivity.class, favourites.get(1).callClass);
		assertEquals(PathWordActivity.class, favourites.get(2).callClass);
	}
}
