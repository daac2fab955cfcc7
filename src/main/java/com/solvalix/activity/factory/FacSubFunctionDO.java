package com.solvalix.activity.factory;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One function of a factory module: its name, icon, highlight mark, the activity that does it, and
 * whether the user starred it. The star is kept in the preferences that
 * FacFuncListDO.getFavoriteFunctionList reads.
 */
public class FacSubFunctionDO {
	public String funcName;
	public int iconBitmapID;
	public boolean highlight;
	public Class<?> callClass;
	public boolean favorite;

	Context mContext = null;
	int mFunctionID;

	public FacSubFunctionDO(Context context, int functionID) {
		mContext = context;
		mFunctionID = functionID;
		favorite = getPreferences().getBoolean(
				"com.solvalix.ps.FavoriteFunction" + functionID, false);
	}

	/**
	 * Writes the current favorite flag back to the preferences.
	 */
	public void resetFavorite() {
		getPreferences().edit()
				.putBoolean("com.solvalix.ps.FavoriteFunction" + mFunctionID, favorite)
				.commit();
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(
				"com.solvalix.ps.FavoriteFunctionList", Context.MODE_PRIVATE);
	}
}
