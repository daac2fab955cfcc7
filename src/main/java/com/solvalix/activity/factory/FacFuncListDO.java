/*
 * Builds the descriptors for the factory editing tools, each identified by one of the int
 * constants below. loadFunctionDO turns an ID into a FacSubFunctionDO carrying a localized name, a
 * drawable icon, a highlight flag and the activity class to launch, and both public methods are
 * built on it. getFavoriteFunctionList picks IDs by reading boolean flags from a private
 * preferences file, while getFunctionList takes the IDs from the caller and keeps their order. The
 * Context passed to the constructor is shared by all of them for resource strings and preferences.
 */
package com.solvalix.activity.factory;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvalix.activity.factory.clarity.ClarityLandscapeActivity;
import com.solvalix.activity.factory.clarity.ClarityMoreActivity;
import com.solvalix.activity.factory.clarity.ClarityPortraitActivity;
import com.solvalix.activity.factory.clarity.ClarityWeatherActivity;
import com.solvalix.activity.factory.color.BrightnessActivity;
import com.solvalix.activity.factory.color.ColorFXActivity;
import com.solvalix.activity.factory.color.ColorSplashActivity;
import com.solvalix.activity.factory.color.DrawFXActivity;
import com.solvalix.activity.factory.color.MassaicActivity;
import com.solvalix.activity.factory.eye.EyeBrowActivity;
import com.solvalix.activity.factory.eye.EyeLashActivity;
import com.solvalix.activity.factory.eye.EyePupilActivity;
import com.solvalix.activity.factory.eye.EyeShadowActivity;
import com.solvalix.activity.factory.eye.ZoomEyeActivity;
import com.solvalix.activity.factory.face.AcneActivity;
import com.solvalix.activity.factory.face.BlushActivity;
import com.solvalix.activity.factory.face.FaceLiftActivity;
import com.solvalix.activity.factory.face.LipstickActivity;
import com.solvalix.activity.factory.face.WhiteningActivity;
import com.solvalix.activity.factory.frame.FrameActitvity;
import com.solvalix.activity.factory.hair.HairDyeActivity;
import com.solvalix.activity.factory.hair.WigActivity;
import com.solvalix.activity.factory.quick.CropActivity;
import com.solvalix.activity.factory.quick.DistortActivity;
import com.solvalix.activity.factory.quick.DoodleActivity;
import com.solvalix.activity.factory.quick.ResizeActivity;
import com.solvalix.activity.factory.quick.RotateActivity;
import com.solvalix.activity.factory.scene.SceneActivity;
import com.solvalix.activity.factory.scene.TiltShiftActivity;
import com.solvalix.activity.factory.word.PathWordActivity;
import com.solvalix.activity.factory.word.StickWordActivity;
import com.solvalix.activity.factory.word.WordActivity;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no list of their own: every call builds fresh FacSubFunctionDO objects, so two
 * calls return distinct objects for the same ID.
 */
public class FacFuncListDO {
	/**
	 * These IDs are the switch keys in loadFunctionDO and the suffix of each favorite's preference
	 * key. For example, fac_wig = 17 is stored under "com.solvalix.ps.FavoriteFunction17".
	 * Renumbering a constant moves existing saved favorites onto a different function.
	 */
	public static final int fac_rotate = 0;
	public static final int fac_cut = 1;
	public static final int fac_resize = 2;
	public static final int fac_brightness = 3;
	public static final int fac_colorTemplate = 4;
	public static final int fac_colorsplash= 5;
	public static final int fac_fxplus= 6;
	public static final int fac_facelift= 7;
	public static final int fac_acne= 8;
	public static final int fac_whitening= 9;
	public static final int fac_blush= 10;
	public static final int fac_lipgloss= 11;
	public static final int fac_zoomeye= 12;
	public static final int fac_pupil= 13;
	public static final int fac_eyebrow= 14;
	public static final int fac_eyeLash= 15;
	public static final int fac_EyeShadow= 16;
	public static final int fac_wig= 17;
	public static final int fac_hairdye= 18;
	public static final int fac_word= 19;
	public static final int fac_frame= 20;
	public static final int fac_scene= 21;
	public static final int fac_fxplusweather = 22;
	public static final int fac_fxplusscene = 23;
	public static final int fac_fxportrait = 24;
	public static final int fac_fxother = 25;
	public static final int fac_doodle= 26;
	public static final int fac_mosaic= 27;
	public static final int fac_distort= 28;
	public static final int fac_tiltshift= 29;
	public static final int fac_stickword= 30;
	/**
	 * This is the highest ID, and getFavoriteFunctionList uses it as its inclusive loop bound. A
	 * tool given an ID above 31 is never offered as a favorite unless that bound is raised as
	 * well.
	 */
	public static final int fac_pathword= 31;
	
	/**
	 * Set once by the constructor and used by every descriptor for getString and by
	 * getFavoriteFunctionList for preferences. The object keeps this Context referenced for as
	 * long as it lives.
	 */
	Context mContext=null;
	/**
	 * Does no I/O. Preferences are read only when getFavoriteFunctionList is called, so each call
	 * sees the flags as they are at that moment.
	 */
	public FacFuncListDO(Context context){
		mContext=context;
	}
	
	/**
	 * Returns favorites in ascending ID order, not in the order they were marked. For example,
	 * with true flags stored for IDs 17 and 3, the result is brightness then wig. An empty
	 * preferences file gives an empty list.
	 */
	public List<FacSubFunctionDO> getFavoriteFunctionList(){
		List<FacSubFunctionDO> functionsArray =new ArrayList<FacSubFunctionDO>();
		// MODE_PRIVATE makes the file readable only by this app. Wherever favorites are written,
		// the same file name and key prefix must be used, or those flags are never seen here.
		SharedPreferences favorate = mContext.getSharedPreferences("com.solvalix.ps.FavoriteFunctionList", Context.MODE_PRIVATE);
		
		// Scans every ID from 0 through 31 inclusive. A key absent from the file reads as false
		// through the default argument.
		for(int i=0;i<=fac_pathword;i++)
		{
			// The key is the fixed prefix followed by the decimal ID, for example
			// "com.solvalix.ps.FavoriteFunction3" for brightness.
			boolean fav = favorate.getBoolean("com.solvalix.ps.FavoriteFunction"+i, false);
			// Only flags stored as true add an entry; a stored false is treated the same as a
			// missing key.
			if(fav){
				functionsArray.add(loadFunctionDO(i));
			}
		}
		return functionsArray;
	}
	
	/**
	 * Maps each ID to a new descriptor in the caller's order, and duplicate IDs give duplicate
	 * entries: for example, [3, 0, 3] gives brightness, rotate, brightness. An ID with no matching
	 * case adds a null entry, because loadFunctionDO returns null for it. A null list throws on
	 * size(), and a null element throws when it is unboxed.
	 */
	public List<FacSubFunctionDO> getFunctionList(List<Integer> listIDArray){
		List<FacSubFunctionDO> functionsArray =new ArrayList<FacSubFunctionDO>();
		for(int i=0;i<listIDArray.size();i++)
		{
			functionsArray.add(loadFunctionDO(listIDArray.get(i)));
		}
		return functionsArray;
	}
	
	/**
	 * Each case does the same four steps after construction: it sets the name from a string
	 * resource, the icon drawable ID, the highlight flag, and the activity class.
	 * FacSubFuncListActivity later passes that class to an Intent when the entry is tapped.
	 */
	private FacSubFunctionDO loadFunctionDO(int functionID){
		FacSubFunctionDO func=null;
		// Cases are matched by value, so their textual order (brightness after colorsplash) has no
		// effect. The constants must stay distinct compile-time values, or the switch will not
		// compile.
		switch(functionID){
		case fac_rotate:
			 // Each descriptor is created with the same constant as its case label. A copied case
			 // that keeps the old constant would build a descriptor tagged with the wrong ID.
			 func=new FacSubFunctionDO(mContext,fac_rotate);
			 // getString resolves against mContext's current configuration, so the name is in the
			 // device language at call time. Nothing is cached here.
			 func.funcName=mContext.getString(R.string.factory_rotate);
			 func.iconBitmapID=R.drawable.xzn_btn;
			 // highlight is true for only five tools: colorsplash, brightness, fxplus, scene and
			 // tiltshift. Every other case sets it to false explicitly.
			 func.highlight=false;
			 func.callClass=RotateActivity.class;
			break;
		case fac_cut:
			 func=new FacSubFunctionDO(mContext,fac_cut);
			 func.funcName=mContext.getString(R.string.factory_crop);
			 func.iconBitmapID=R.drawable.czn_btn;
			 func.highlight=false;
			 func.callClass=CropActivity.class;
			break;
		
		case fac_resize:
			 func=new FacSubFunctionDO(mContext,fac_resize);
			 func.funcName=mContext.getString(R.string.factory_resize);
			 func.iconBitmapID=R.drawable.fdn_btn;
			 func.highlight=false;
			 func.callClass=ResizeActivity.class;
				
			 break;
			 
		case fac_colorTemplate:
			func=new FacSubFunctionDO(mContext,fac_colorTemplate);
			 func.funcName=mContext.getString(R.string.factory_colorfx);
			 func.iconBitmapID=R.drawable.xgn_btn;
			 func.highlight=false;
			 func.callClass=ColorFXActivity.class;
			 break;
			 
		case fac_colorsplash:
			func=new FacSubFunctionDO(mContext,fac_colorsplash);
			 func.funcName=mContext.getString(R.string.factory_color_splash);
			 func.iconBitmapID=R.drawable.ssn_btn;
			 func.highlight=true;
			 func.callClass=ColorSplashActivity.class;
			 break;
		
		case fac_brightness:
			func=new FacSubFunctionDO(mContext,fac_brightness);
			func.funcName=mContext.getString(R.string.factory_brightness);
			func.iconBitmapID=R.drawable.ma_btn;
			func.highlight=true;
			func.callClass=BrightnessActivity.class;
			break;
			
		case fac_fxplus:
			func=new FacSubFunctionDO(mContext,fac_fxplus);
			func.funcName=mContext.getString(R.string.factory_drawfx);
			func.iconBitmapID=R.drawable.drawfx_btn;
			func.highlight=true;
			func.callClass=DrawFXActivity.class;
			break;
		
		case fac_facelift:
			func=new FacSubFunctionDO(mContext,fac_facelift);
			func.funcName=mContext.getString(R.string.factory_FaceLift);
			func.iconBitmapID=R.drawable.sln_btn;
			func.highlight=false;
			func.callClass=FaceLiftActivity.class;
			break;
			
		case fac_acne:
			func=new FacSubFunctionDO(mContext,fac_acne);
			func.funcName=mContext.getString(R.string.factory_Acne);
			func.iconBitmapID=R.drawable.qbn_btn;
			func.highlight=false;
			func.callClass=AcneActivity.class;
			break;
			
		case fac_whitening:
			func=new FacSubFunctionDO(mContext,fac_whitening);
			func.funcName=mContext.getString(R.string.factory_face_whitening);
			func.iconBitmapID=R.drawable.mbln_btn;
			func.highlight=false;
			func.callClass=WhiteningActivity.class;
			break;
			
		case fac_blush:
			func=new FacSubFunctionDO(mContext,fac_blush);
			func.funcName=mContext.getString(R.string.factory_blush);
			func.iconBitmapID=R.drawable.shn_btn;
			func.highlight=false;
			func.callClass=BlushActivity.class;
			break;
			
		case fac_lipgloss:
			func=new FacSubFunctionDO(mContext,fac_lipgloss);
			func.funcName=mContext.getString(R.string.factory_face_lipstick);
			func.iconBitmapID=R.drawable.ccn_btn;
			func.highlight=false;
			func.callClass=LipstickActivity.class;
			break;
			
		case fac_zoomeye:
			func=new FacSubFunctionDO(mContext,fac_zoomeye);
			func.funcName=mContext.getString(R.string.factory_ZoomEye);
			func.iconBitmapID=R.drawable.yjfdn_btn;
			func.highlight=false;
			func.callClass=ZoomEyeActivity.class;
			break;
			
		case fac_pupil:
			func=new FacSubFunctionDO(mContext,fac_pupil);
			func.funcName=mContext.getString(R.string.factory_Pupil);
			func.iconBitmapID=R.drawable.mtn_btn;
			func.highlight=false;
			func.callClass=EyePupilActivity.class;
			break;
			
		case fac_eyebrow:
			func=new FacSubFunctionDO(mContext,fac_eyebrow);
			func.funcName=mContext.getString(R.string.factory_EyeBrow);
			func.iconBitmapID=R.drawable.mmn_btn;
			func.highlight=false;
			func.callClass=EyeBrowActivity.class;
			break;
			
		case fac_eyeLash:
			func=new FacSubFunctionDO(mContext,fac_eyeLash);
			func.funcName=mContext.getString(R.string.FacEyeLash_sizeBtn);
			func.iconBitmapID=R.drawable.jmn_btn;
			func.highlight=false;
			func.callClass=EyeLashActivity.class;
			break;
			
		case fac_EyeShadow:
			func=new FacSubFunctionDO(mContext,fac_EyeShadow);
			func.funcName=mContext.getString(R.string.FacEyeShadow_sizeBtn);
			func.iconBitmapID=R.drawable.yyn_btn;
			func.highlight=false;
			func.callClass=EyeShadowActivity.class;
			break;
			
		case fac_wig:
			func=new FacSubFunctionDO(mContext,fac_wig);
			func.funcName=mContext.getString(R.string.FacWig_sizeBtn);
			func.iconBitmapID=R.drawable.jan_btn;
			func.highlight=false;
			func.callClass=WigActivity.class;
			break;
			
		case fac_hairdye:
			func=new FacSubFunctionDO(mContext,fac_hairdye);
			func.funcName=mContext.getString(R.string.factory_face_hair_dye);
			func.iconBitmapID=R.drawable.rfn_btn;
			func.highlight=false;
			func.callClass=HairDyeActivity.class;
			break;
			
		case fac_word:
			func=new FacSubFunctionDO(mContext,fac_word);
			func.funcName=mContext.getString(R.string.factory_art_word);
			func.iconBitmapID=R.drawable.zt_btn;
			func.highlight=false;
			func.callClass=WordActivity.class;
			break;
			
		case fac_frame:
			func=new FacSubFunctionDO(mContext,fac_frame);
			func.funcName=mContext.getString(R.string.factory_frame);
			func.iconBitmapID=R.drawable.bk_btn;
			func.highlight=false;
			func.callClass=FrameActitvity.class;
			break;
		
		case fac_scene:
			func=new FacSubFunctionDO(mContext,fac_scene);
			func.funcName=mContext.getString(R.string.factory_scene);
			func.iconBitmapID=R.drawable.scene_btn;
			func.highlight=true;
			func.callClass=SceneActivity.class;
			break;
			
		case fac_fxplusweather:
			func=new FacSubFunctionDO(mContext,fac_fxplusweather);
			func.funcName=mContext.getString(R.string.factory_clarity_weather);
			func.iconBitmapID=R.drawable.cla_wether_btn;
			func.highlight=false;
			func.callClass=ClarityWeatherActivity.class;
			break;
			
		case fac_fxplusscene:
			func=new FacSubFunctionDO(mContext,fac_fxplusscene);
			func.funcName=mContext.getString(R.string.factory_clarity_scene);
			func.iconBitmapID=R.drawable.cla_scene_btn;
			func.highlight=false;
			func.callClass=ClarityLandscapeActivity.class;
			break;
		
		case fac_fxportrait:
			func=new FacSubFunctionDO(mContext,fac_fxportrait);
			func.funcName=mContext.getString(R.string.factory_clarity_portrait);
			func.iconBitmapID=R.drawable.cla_portait_btn;
			func.highlight=false;
			func.callClass=ClarityPortraitActivity.class;
			break;
			
		case fac_fxother:
			func=new FacSubFunctionDO(mContext,fac_fxother);
			func.funcName=mContext.getString(R.string.factory_clarity_other);
			func.iconBitmapID=R.drawable.cla_other_btn;
			func.highlight=false;
			func.callClass=ClarityMoreActivity.class;
			break;
			
		case fac_doodle:
			func=new FacSubFunctionDO(mContext,fac_doodle);
			func.funcName=mContext.getString(R.string.factory_doodle);
			func.iconBitmapID=R.drawable.tyn_btn;
			func.highlight=false;
			func.callClass=DoodleActivity.class;
			break;
			
		case fac_mosaic:
			func=new FacSubFunctionDO(mContext,fac_mosaic);
			func.funcName=mContext.getString(R.string.factory_color_mosaic);
			func.iconBitmapID=R.drawable.mskn_btn;
			func.highlight=false;
			func.callClass=MassaicActivity.class;
			break;
			
		case fac_distort:
			func=new FacSubFunctionDO(mContext,fac_distort);
			func.funcName=mContext.getString(R.string.factory_quick_distort);
			func.iconBitmapID=R.drawable.qm_btn;
			func.highlight=false;
			func.callClass=DistortActivity.class;
			break;
		
		case fac_tiltshift:
			func=new FacSubFunctionDO(mContext,fac_tiltshift);
			func.funcName=mContext.getString(R.string.facotry_scene_tilt_shift);
			func.iconBitmapID=R.drawable.yh_btn;
			func.highlight=true;
			func.callClass=TiltShiftActivity.class;
			break;
			
		case fac_stickword:
			func=new FacSubFunctionDO(mContext,fac_stickword);
			func.funcName=mContext.getString(R.string.factory_word_stickword);
			func.iconBitmapID=R.drawable.fa_text_stick_btn;
			func.highlight=false;
			func.callClass=StickWordActivity.class;
			break;
			
		case fac_pathword:
			func=new FacSubFunctionDO(mContext,fac_pathword);
			func.funcName=mContext.getString(R.string.factory_word_pathword);
			func.iconBitmapID=R.drawable.fa_text_draw_btn;
			func.highlight=false;
			func.callClass=PathWordActivity.class;
			break;
			
		}
		// func is still null when functionID matched no case, for example a negative ID or 32.
		// getFavoriteFunctionList stays within 0..31, but getFunctionList passes caller IDs
		// through unchecked.
		return func;
	}
	
	
}
