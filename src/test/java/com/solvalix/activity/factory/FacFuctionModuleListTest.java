package com.solvalix.activity.factory;

import static org.junit.Assert.*;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.activity.factory.word.PathWordActivity;
import com.solvalix.activity.factory.word.StickWordActivity;
import com.solvalix.activity.factory.word.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacFuctionModuleListTest {

	@Test
	public void theWordModuleOffersItsThreeToolsAndFavouritesReachThem() {
		FacFuctionModuleList modules = new FacFuctionModuleList(RuntimeEnvironment.getApplication());
		List<FacSubFunctionDO> word = modules.loadFuncModuleDO(FacFuctionModuleList.word).functionList;
		assertEquals(3, word.size());
		assertEquals(WordActivity.class, word.get(0).callClass);
		assertEquals(StickWordActivity.class, word.get(1).callClass);
		assertEquals(PathWordActivity.class, word.get(2).callClass);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.factory_word_pathword), word.get(2).funcName);

		word.get(1).favorite = true;
		word.get(1).resetFavorite();
		word.get(2).favorite = true;
		word.get(2).resetFavorite();
		List<FacSubFunctionDO> favourites = modules.loadFuncModuleDO(FacFuctionModuleList.favorate).functionList;
		assertEquals(2, favourites.size());
		assertEquals(StickWordActivity.class, favourites.get(0).callClass);
		assertEquals(PathWordActivity.class, favourites.get(1).callClass);
	}
}
