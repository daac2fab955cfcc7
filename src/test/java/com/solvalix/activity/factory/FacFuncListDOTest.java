package com.solvalix.activity.factory;

import static org.junit.Assert.*;

import android.content.Context;

import com.solvalix.activity.factory.scene.TiltShiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacFuncListDOTest {

	/** Tilt-shift is offered in the "other" module, and a favourite tilt-shift is listed. */
	@Test
	public void tiltShiftIsAnOtherToolAndCanBeAFavourite() {
		Context ctx = RuntimeEnvironment.getApplication();
		List<FacSubFunctionDO> other = new FacFuctionModuleList(ctx).loadFuncModuleDO(FacFuctionModuleList.other).functionList;
		assertEquals(TiltShiftActivity.class, other.get(other.size() - 1).callClass);
		ctx.getSharedPreferences("com.solvalix.ps.FavoriteFunctionList", 0).edit()
				.putBoolean("com.solvalix.ps.FavoriteFunction" + FacFuncListDO.fac_tiltshift, true).commit();
		List<FacSubFunctionDO> favourites = new FacFuncListDO(ctx).getFavoriteFunctionList();
		assertEquals(1, favourites.size());
		assertEquals(TiltShiftActivity.class, favourites.get(0).callClass);
	}
}
