package com.solvalix.activity.factory;

import java.util.List;

/**
 * One factory module as FacFuctionModuleList builds it: title, icon, the button and title
 * background drawables, and its functions.
 */
public class FacFunctionModuleDO {
	public String title;
	public int iconBitmapID;
	public int buttonBitmapID;
	public int bgBitmapID;
	public List<FacSubFunctionDO> functionList;
}
