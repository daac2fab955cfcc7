/*
 * Builds the description of one function module from a module ID: its title, icon, button and
 * background drawable IDs, and the functions it offers. Each call to loadFuncModuleDO creates a
 * fresh FacFuncListDO from the stored context and asks it for the function list. Most modules pass
 * a fixed list of function IDs, while the favorite module takes its list from
 * getFavoriteFunctionList. An ID outside 0 to 9 matches no case, so the method returns null, and
 * callers must check for that.
 */
package com.solvalix.activity.factory;

import android.content.Context;

import com.raldefen.android.PSSolvalixPro.R;

import java.util.Arrays;

public class FacFuctionModuleList {
    /**
     * Holds the string "ModuleID".
     */
    public static final String fucModuleListExtraName = "ModuleID";
    /**
     * These IDs are the case labels in loadFuncModuleDO.
     */
    public static final int quickedit = 0;
    public static final int color = 1;
    public static final int frame = 2;
    public static final int face = 3;
    public static final int eyes = 4;
    public static final int hair = 5;
    public static final int clarity = 6;
    public static final int word = 7;
    public static final int other = 8;
    public static final int favorate = 9;
    /**
     * Needed both for resolving title strings and for constructing FacFuncListDO on each call.
     */
    Context mContext = null;

    public FacFuctionModuleList(Context context) {
        this.mContext = context;
    }

    /**
     * Returns a new object on every call and caches nothing, so repeated calls rebuild the module
     * and its function list. For example, moduleID 2 gives the frame module with the frame and
     * scene functions, and moduleID 10 gives null.
     */
    public FacFunctionModuleDO loadFuncModuleDO(int moduleID) {
        // Built before the switch, so it is created even when moduleID matches no case.
        FacFuncListDO funcList = new FacFuncListDO(this.mContext);
        FacFunctionModuleDO funcModuleDO = null;
        switch (moduleID) {
            case quickedit:
                // Every case creates its own FacFunctionModuleDO. The variable therefore stays
                // null only when no case matches.
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.quick_edit);
                funcModuleDO.iconBitmapID = R.drawable.an2_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj1_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk1_st;
                // Function IDs are not grouped in module order. Quick edit uses 0 to 3, color 4 to
                // 6, face 7 to 11, eyes 12 to 16, hair 17 to 18, word 19, frame 20 to 21, clarity
                // 22 to 25, other 26 to 29, and word also 30 to 31.
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_rotate, FacFuncListDO.fac_cut, FacFuncListDO.fac_resize, FacFuncListDO.fac_brightness));
                break;
            case color:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.FacSplashBtn_Color);
                funcModuleDO.iconBitmapID = R.drawable.an3_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj2_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk2_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_colorTemplate, FacFuncListDO.fac_colorsplash, FacFuncListDO.fac_fxplus));
                break;
            case frame:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_frame);
                funcModuleDO.iconBitmapID = R.drawable.an5_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj6_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk6_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_frame, FacFuncListDO.fac_scene));
                break;
            case face:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_face);
                funcModuleDO.iconBitmapID = R.drawable.an4_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj3_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk3_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_facelift, FacFuncListDO.fac_acne, FacFuncListDO.fac_whitening, FacFuncListDO.fac_blush, FacFuncListDO.fac_lipgloss));
                break;
            // The face, eyes and hair modules share the same button and background drawables
            // (xj3_bg and lbk3_st), and only their icons differ.
            case eyes:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_eye);
                funcModuleDO.iconBitmapID = R.drawable.an4_yj;
                funcModuleDO.buttonBitmapID = R.drawable.xj3_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk3_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_zoomeye, FacFuncListDO.fac_pupil, FacFuncListDO.fac_eyebrow, FacFuncListDO.fac_eyeLash, FacFuncListDO.fac_EyeShadow));
                break;
            case hair:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_hair);
                funcModuleDO.iconBitmapID = R.drawable.an4_tf;
                funcModuleDO.buttonBitmapID = R.drawable.xj3_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk3_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_wig, FacFuncListDO.fac_hairdye));
                break;
            case clarity:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_clarity);
                funcModuleDO.iconBitmapID = R.drawable.an7_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj5_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk5_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_fxplusweather, FacFuncListDO.fac_fxplusscene, FacFuncListDO.fac_fxportrait, FacFuncListDO.fac_fxother));
                break;
            case word:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_word);
                funcModuleDO.iconBitmapID = R.drawable.an8_ic;
                // Here the background is set before the button, unlike the other cases. The two
                // assignments are independent, so the order has no effect.
                funcModuleDO.bgBitmapID = R.drawable.lbk4_st;
                funcModuleDO.buttonBitmapID = R.drawable.xj4_bg;
                // Add word, stick word and path word.
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_word, FacFuncListDO.fac_stickword, FacFuncListDO.fac_pathword));
                break;
            case other:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_other);
                funcModuleDO.iconBitmapID = R.drawable.an9_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj7_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk7_st;
                funcModuleDO.functionList = funcList.getFunctionList(Arrays.asList(FacFuncListDO.fac_doodle, FacFuncListDO.fac_mosaic, FacFuncListDO.fac_distort, FacFuncListDO.fac_tiltshift));
                break;
            case favorate:
                funcModuleDO = new FacFunctionModuleDO();
                funcModuleDO.title = this.mContext.getString(R.string.factory_favorite);
                funcModuleDO.iconBitmapID = R.drawable.an1_ic;
                funcModuleDO.buttonBitmapID = R.drawable.xj0_bg;
                funcModuleDO.bgBitmapID = R.drawable.lbk0_st;
                // Unlike every other case, this list does not come from a fixed set of IDs in this
                // method; it comes from FacFuncListDO itself.
                funcModuleDO.functionList = funcList.getFavoriteFunctionList();
                break;
        }
        return funcModuleDO;
    }
}
