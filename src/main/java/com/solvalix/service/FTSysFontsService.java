/*
 * Supplies the art-text font asset paths, gathered once in the constructor from the ArtFonts
 * assets folder, together with a fixed table of 28 two-color pairs. Both getters return the
 * service's own arrays rather than copies, so a change made by one caller is seen by every later
 * caller.
 */
package com.solvalix.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;

import java.io.IOException;

/**
 * 艺术字字体与颜色的Service实现类，提供assets中的字体列表和艺术字颜色
 *
 */
public class FTSysFontsService {
	
	/**
	 * 系统的字体链接,利用assets字体
	 */
	String[] artFontFamily=null;
	
	/**
	 * 艺术字颜色数组,外边框颜色存在索引0的位置，内边框颜色存在索引1的位置
	 * 包括了基本色，多种色，再到同色相互搭配。
	 */
	int[][] artFontColors=
		{
		{Color.BLACK,Color.BLUE},
		{Color.CYAN,Color.DKGRAY},
		{Color.GRAY,Color.GREEN},
		{Color.LTGRAY,Color.MAGENTA},
		{Color.MAGENTA,Color.RED},
		{Color.RED,Color.WHITE},
		{Color.WHITE,Color.YELLOW},
		{Color.YELLOW,Color.BLACK},
		{Color.BLUE,Color.CYAN},
		{Color.CYAN,Color.GREEN},
		{Color.GREEN,Color.MAGENTA},
		{Color.GREEN,Color.RED},
		{Color.RED,Color.BLUE},
		{Color.RED,Color.CYAN},
		{Color.MAGENTA,Color.YELLOW},
		{Color.BLUE,Color.GREEN},
		{Color.BLUE,Color.MAGENTA},
		{Color.BLUE,Color.RED},
		{Color.CYAN,Color.RED},
		{Color.CYAN,Color.MAGENTA},
		{Color.WHITE,Color.RED},
		{Color.WHITE,Color.GREEN},
		{Color.WHITE,Color.BLUE},
		{Color.BLACK,Color.RED},
		{Color.BLACK,Color.GREEN},
		{Color.BLACK,Color.YELLOW},
		{Color.YELLOW,Color.RED},
		{Color.YELLOW,Color.BLACK},
		};
	
	public FTSysFontsService(Context context)
	{
		AssetManager am = context.getAssets();
		String[] fontFiles=null;
		try {
			   // The folder is listed only here, so the font list stays fixed for the life of the
			   // instance.
			   fontFiles = am.list("ArtFonts");
		      } 
		catch(IOException e)
	     {
			e.printStackTrace();
	     }	    
		artFontFamily=new String[fontFiles.length];
		for(int i=0;i<artFontFamily.length;i++)
		{
			// Each name gets the folder prefix so the entry is a path relative to the assets root;
			// for example, a listed file a.ttf becomes ArtFonts/a.ttf.
			artFontFamily[i]="ArtFonts/"+fontFiles[i];
		}
	}
	
	/**
	 * 返回工程自带的艺术字字体样式信息,来自asset目录
	 * @return 工程自带的艺术字字体样式信息
	 */
	public String[] getArtFontFamilyList()
	{
		return artFontFamily;
	}
	
	/**
	 * 返回自带的艺术字颜色数组,外边框颜色存在索引0的位置，内边框颜色存在索引1的位置
	 * 包括了基本色，多种色，再到同色相互搭配。
	 * @return 返回自带的艺术字颜色数组,外边框颜色存在索引0的位置，内边框颜色存在索引1的位置
	 * 包括了基本色，多种色，再到同色相互搭配。
	 */
	public int[][] getArtFontColors()
	{
		return artFontColors;
	}
	
}
