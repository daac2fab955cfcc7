/*
 * Holds two parallel arrays of drawable IDs, one for top and one for button show styles; the entry
 * at each index pairs a background with its _s variant, five per array.
 */
package com.raldefen.android.photoalbum.constant;

import com.raldefen.android.PSSolvalixPro.R;

public class AlbumConstant {
	// 查看时show的样式背景
	public static final Integer[] topShowThemeArr = {
		R.drawable.al_sl_ys1_bg, 
		R.drawable.al_sl_ys2_bg,
		R.drawable.al_sl_ys3_bg,
		R.drawable.al_sl_ys4_bg,
		R.drawable.al_sl_ys6_bg
		};
	
	public static final Integer[] buttonShowThemeArr = {
		R.drawable.al_sl_ys1_bg_s, 
		R.drawable.al_sl_ys2_bg_s,
		R.drawable.al_sl_ys3_bg_s,
		R.drawable.al_sl_ys4_bg_s,
		R.drawable.al_sl_ys6_bg_s
		};
}
