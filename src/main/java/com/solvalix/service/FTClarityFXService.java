/*
 * Produces a filtered copy of srcImage for an effect ID in one of two ways. It either hands the
 * raw ARGB pixels to the native FTClarityFXJNI routine, or draws the image through one ColorMatrix
 * combined from the three member matrices. srcImage must be assigned before getEffectedBitmap is
 * called. The matrices are shared state that each call resets before its branch sets only the
 * entries it needs.
 */
package com.solvalix.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvalix.util.FTClarityFXJNI;

/**
 * 特效滤镜的Service实现类，根据效果ID返回处理后的图像
 *
 */
public class FTClarityFXService {
	
	private static FTClarityFXJNI cfxJNI=new FTClarityFXJNI();
	
	public Bitmap srcImage = null;
	/**
	 * These matrices are fields, reset at the start of each getEffectedBitmap call, so a saturation
	 * set by effect 6 or 7 does not carry over to the next effect.
	 */
	ColorMatrix mContrastCM = new ColorMatrix(); // 对比度参数
	ColorMatrix mSaturationCM = new ColorMatrix(); // 饱和度参数
	ColorMatrix mBrightnessCM = new ColorMatrix(); // 亮度参数

	/**
	 * 颜色矩阵的对比度参数
	 * @param cm
	 * @param contrast 
	 */
	private void setContrast(ColorMatrix cm, float contrast) 
	{
		// Scales R, G and B by contrast+1 and offsets them so mid-gray stays fixed: 127.5*v1 +
		// (0.5-0.5*v1)*255 = 127.5 for any v1. For example, contrast -0.5 gives v1 0.5 and an
		// offset of 63.75.
		float v1=contrast+1.0f,v2=(-0.5f)* v1+ 0.5f,v3=v2*255.0f;
	    cm.set(new float[] { v1, 0, 0, 0, v3, 
	                                    0, v1, 0, 0, v3,
	                                    0, 0, v1, 0, v3,
	                                    0, 0, 0, 1, 0 });   
	} 
	
	private void setContrastTranslateOnly(ColorMatrix cm, float contrast) 
	{
		// Keeps only the offset from the contrast formula and uses a scale of 1, so it shifts
		// every color channel. With -0.5 the offset is 63.75, which lightens each channel by that
		// amount, capped at 255.
		float v1=contrast+1.0f,v2=(-0.5f)* v1+ 0.5f,v3=v2*255.0f;
	    cm.set(new float[] { 1, 0, 0, 0, v3, 
	                                    0, 1, 0, 0, v3,
	                                    0, 0, 1, 0, v3,
	                                    0, 0, 0, 1, 0 });   
	} 
	
	/**
	 * 返回矩阵式转换后的的图像，CSH表示对比度、饱和度的英文首字母
	 * @return 矩阵式转换后的的图像，CSH表示对比度、饱和度的英文首字母
	 */
	private Bitmap getCSHBitmap()
	{
		//ColorMatrix是颜色矩阵，是用于Bitmap图片的变换必需的参数实体
		ColorMatrix rm = new ColorMatrix();
		// Multiplying the three matrices into one lets a single draw apply them all; srcImage is
		// only read, and the result is a new ARGB_8888 bitmap of the same size.
		rm.setConcat(mContrastCM,mSaturationCM);
		rm.setConcat(rm, mBrightnessCM);
	
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColorFilter(new ColorMatrixColorFilter(rm));
		Bitmap mResultmap = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(mResultmap);
		resultCanvas.drawBitmap(srcImage, null, new RectF(0, 0, srcImage.getWidth(), srcImage.getHeight()), mPaint);
		return mResultmap;
	}
	
	/**
	 * 根据滤镜ID返回滤镜效果
	 * @param effectID 滤镜ID
	 * @return 滤镜效果Bitmap
	 */
	public Bitmap getEffectedBitmap(int effectID)
	{		
		Bitmap mResultmap = null;
		mContrastCM.reset(); mSaturationCM.reset(); mBrightnessCM.reset();
		// Effect 7 runs the native filter first, then raises saturation by 1.5 on that output by
		// redrawing the result bitmap through its own canvas.
		if(effectID==7)
		{	
			int curWidth=srcImage.getWidth();
			int curHeight=srcImage.getHeight();
			int curLength=curWidth*curHeight;
			int[] curImagePixels=new int[curLength];
			srcImage.getPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);
			// Only the row width goes with the array, so the native side gets the height from the
			// array length; the array is then copied into a new bitmap.
			cfxJNI.getEffectedImage(curImagePixels, curWidth, effectID);			   
			mResultmap = Bitmap.createBitmap(curWidth, curHeight, Bitmap.Config.ARGB_8888);
			mResultmap.setPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);
			curImagePixels = null;
			mSaturationCM.setSaturation(1.5f);
			//ColorMatrix是颜色矩阵，是用于Bitmap图片的变换必需的参数实体
			ColorMatrix rm = new ColorMatrix();
			rm.setConcat(mContrastCM,mSaturationCM);
			rm.setConcat(rm, mBrightnessCM);
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setColorFilter(new ColorMatrixColorFilter(rm));
			Canvas resultCanvas = new Canvas(mResultmap);
			resultCanvas.drawBitmap(mResultmap, null, new RectF(0, 0, mResultmap.getWidth(), mResultmap.getHeight()), mPaint);
		}
		else if(effectID==3)
		{
			// Effect 3 is a pure channel offset of 63.75, so the output is lighter while its
			// contrast is unchanged.
			setContrastTranslateOnly(mBrightnessCM, -0.5f);
			mResultmap=getCSHBitmap();
		}
		else  if(effectID==6)
		{
			mSaturationCM.setSaturation(2.0f);
			mResultmap=getCSHBitmap();
		}
		else
		{
			// Every other ID, unknown ones included, is passed to the native code as it is.
			int curWidth=srcImage.getWidth();
			int curHeight=srcImage.getHeight();
			int curLength=curWidth*curHeight;
			int[] curImagePixels=new int[curLength];
			srcImage.getPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);
			cfxJNI.getEffectedImage(curImagePixels, curWidth, effectID);			   
			mResultmap = Bitmap.createBitmap(curWidth, curHeight, Bitmap.Config.ARGB_8888);
			mResultmap.setPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);
			curImagePixels = null;
		}
		return mResultmap;
	}
	
}
