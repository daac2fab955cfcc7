/*
 * Builds a new ARGB_8888 bitmap from an input bitmap according to an integer effect id. Id 42
 * becomes a blur made of sixteen shifted, faint copies. Ids 21–32 become mirror and kaleidoscope
 * compositions drawn with canvas clips and matrices. Every other id copies the pixels into an int
 * array, passes them with the width to the native FTColorFXJNI routine, and writes them into a
 * fresh bitmap. Some ids then get an asset overlay, loaded with the constructor's Context and
 * stretched across the result. The JNI helper is one static instance shared by every service
 * object; the Context is the only per-instance state.
 */
package com.solvalix.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.util.ProjectUtil;

public class FTColorFXService {

	/**
	 * One native helper is shared by all instances; both public methods route their pixel arrays
	 * through it.
	 */
	private static FTColorFXJNI fxJNI = new FTColorFXJNI();
	/**
	 * Used only to load the overlay assets in getEffectMaskBitmap.
	 */
	Context mContext;
	
	public FTColorFXService(Context context){
		mContext = context;
	}

	/**
	 * Blurs by drawing sixteen offset copies of the image at low alpha over a full-strength copy;
	 * the source bitmap is only read, and a new bitmap is returned.
	 */
	private Bitmap getBlurImage(Bitmap image) {
		int curWidth = image.getWidth();
		int curHeight = image.getHeight();

		Bitmap rImage = Bitmap.createBitmap(curWidth, curHeight,
				Bitmap.Config.ARGB_8888);
		Canvas rCanvas = new Canvas(rImage);
		// The unblended base must be drawn first, because SRC_ATOP below draws only where this
		// layer already has alpha, and it keeps that alpha.
		rCanvas.drawBitmap(image, 0, 0, null);
		
		// 计算模糊半径
        float size = 16.0f * curWidth / 640.0f;
        // The spread scales with width: 640 px gives size 16, halfsize 8 and step 4, so each copy
        // is offset by -8, -4, 0 or 4 px on each axis; 1280 px doubles these to steps of 8.
        float halfsize = size/2;
        float step = size/4;
        Paint resultPaint = new Paint();
    	// Alpha 0x19 is 25 of 255, so each of the sixteen copies adds only a faint layer over the
    	// base.
    	resultPaint.setAlpha(0x19);
    	resultPaint.setDither(false);
    	resultPaint.setAntiAlias(true);       // 设置为抗锯齿模式
    	resultPaint.setFilterBitmap(true);    // 设置过滤
    	resultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // A 4×4 grid of offsets gives sixteen draws; each is clipped by SRC_ATOP to the base's
        // covered area, so transparent regions stay transparent.
        for (int y = 0; y < 4; ++y) {
            for (int x = 0; x < 4; ++x) {
                rCanvas.drawBitmap(image, -halfsize + x * step, -halfsize + y * step, resultPaint);
            }
        }
		
		return rImage;
	}

	/**
	 * Applies an effect without a strength value; ids 42 and 21–32 are drawn on the Java side, and
	 * all others go through the native routine with value 0 and may get an overlay.
	 */
	public Bitmap getEffectedImageByImage(int effectorId, Bitmap image) {
		//特殊效果单独处理的后台执行方法
		if (effectorId == 42) {
			// Id 42 returns here, so it never reaches the native call or the overlay step.
			return getBlurImage(image);
		}
		// The twelve mirror ids are handled only by canvas drawing and never get an overlay.
		if (effectorId == 21 || effectorId == 22 || effectorId == 23
				|| effectorId == 24 || effectorId == 25 || effectorId == 26
				|| effectorId == 27 || effectorId == 28 || effectorId == 29
				|| effectorId == 30 || effectorId == 31 || effectorId == 32) {
			return getSymmetryImage(image, effectorId);
		}

		//大部分滤镜效果通过这段方法处理
		int[] curImagePixels = null;

		int curWidth = image.getWidth();
		int curHeight = image.getHeight();
		int curLength = curWidth * curHeight;
		curImagePixels = new int[curLength];
		image.getPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);

		// 处理滤镜效果
		fxJNI.getEffectedImage(curImagePixels, curWidth, effectorId, 0);

		// 生成处理结果
		Bitmap mResultmap = Bitmap.createBitmap(curWidth, curHeight,
				Bitmap.Config.ARGB_8888);
		// The native call above works on curImagePixels, and this same array fills the result.
		// getPixels with stride curWidth stores pixel (x, y) at index y*curWidth + x, and
		// setPixels reads it back the same way.
		mResultmap.setPixels(curImagePixels, 0, curWidth, 0, 0, curWidth,
				curHeight);
		
		//对少量滤镜叠加一层图片 增加“暖”和“质感”
		Bitmap maskBitmap = getEffectMaskBitmap(effectorId);
		// The mask and the blend mode are looked up separately; ids 1–3 get a mask but no mode, so
		// the paint keeps its default source-over blending.
		PorterDuffXfermode xferMode = getEffectMaskXferMode(effectorId);
    	if(maskBitmap != null){
    		Paint resultPaint = new Paint();
    		resultPaint.setDither(false);
    		resultPaint.setAntiAlias(true);       // 设置为抗锯齿模式
    		resultPaint.setFilterBitmap(true);    // 设置过滤
    		if(xferMode != null){
    			resultPaint.setXfermode(xferMode);
    		}
    		Canvas mResultCanvas = new Canvas(mResultmap);      // 设置画布
    		int maskWidth = maskBitmap.getWidth();
    		int maskHeight = maskBitmap.getHeight();
    		// The whole mask is the source rectangle and the whole result is the destination, so
    		// the mask is stretched to fit: a 512×512 mask on a 1024×768 image scales by 2
    		// horizontally and 1.5 vertically.
    		Rect srcRect = new Rect(0,0,maskWidth,maskHeight);
    		Rect dstRect = new Rect(0,0,curWidth,curHeight);
    		mResultCanvas.drawBitmap(maskBitmap, srcRect, dstRect, resultPaint);
	    	// Each call loads its own mask bitmap and keeps no reference to it, so it is recycled
	    	// as soon as it has been drawn.
	    	if(!maskBitmap.isRecycled())
	    	{
	    		maskBitmap.recycle();
	    	}
	    	System.gc();
    	}
		
		curImagePixels = null;

		return mResultmap;
	}

	/**
	 * Fills a new bitmap by drawing the image again through clips and flip or rotate matrices, all
	 * pivoted on the integer centre (curWidth/2, curHeight/2). Clips are set before concat, so
	 * they stay in output coordinates while only the drawn image is transformed.
	 */
	private Bitmap getSymmetryImage(Bitmap image, int effectorId) {
		int curWidth = image.getWidth();
		int curHeight = image.getHeight();

		Bitmap rImage = Bitmap.createBitmap(curWidth, curHeight,
				Bitmap.Config.ARGB_8888);
		Canvas rCanvas = new Canvas(rImage);

		/** left side to right */
		if (effectorId == 21) {
			// The plain image is drawn first; the mirrored draw below then overwrites only the
			// clipped half.
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.clipRect(curWidth / 2, 0, curWidth, curHeight);

			Matrix currentMatrix = new Matrix();
			// A scale of -1 about the centre maps column x to curWidth - x for even widths. With
			// integer halves, an odd width such as 101 mirrors about 50 rather than 50.5.
			currentMatrix.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			/** right side to left */
		} else if (effectorId == 22) {
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.clipRect(0, 0, curWidth / 2, curHeight);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			/** top size to bottom */
		} else if (effectorId == 23) {
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.clipRect(0, curHeight / 2, curWidth, curHeight);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			/** bottom size to top size */
		} else if (effectorId == 24) {
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.clipRect(0, 0, curWidth, curHeight / 2);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			/** left-top quarter mirrored to the other quarters */
		} else if (effectorId == 25) {
			// Top-left stays original. The top-right quarter gets a horizontal flip, the
			// bottom-right a flip on both axes, and the bottom-left a vertical flip, so each shows
			// the top-left quarter mirrored.
			rCanvas.drawBitmap(image, 0, 0, null);

			// clipRect only narrows the clip and concat adds to the matrix. Without each
			// save/restore pair, the next quarter's clip would intersect the last one to nothing,
			// and the flips would compound.
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, 0, curWidth, curHeight / 2);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			// Restoring resets both the clip and the matrix before the next quarter is set up.
			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, curHeight / 2, curWidth, curHeight);

			Matrix currentMatrix1 = new Matrix();
			currentMatrix1.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix1);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(0, curHeight / 2, curWidth / 2, curHeight);

			Matrix currentMatrix2 = new Matrix();
			currentMatrix2.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix2);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();

			/** left-bottom quarter mirrored to the other quarters */
		} else if (effectorId == 26) {
			// Same pattern as id 25, with the bottom-left quarter as the source; ids 27 and 28 do
			// the same for the top-right and bottom-right quarters.
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.save();
			rCanvas.clipRect(0, 0, curWidth / 2, curHeight / 2);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, 0, curWidth, curHeight / 2);

			Matrix currentMatrix1 = new Matrix();
			currentMatrix1.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix1);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, curHeight / 2, curWidth, curHeight);

			Matrix currentMatrix2 = new Matrix();
			currentMatrix2.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix2);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();

			/** right-top quarter mirrored to the other quarters */
		} else if (effectorId == 27) {
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.save();
			rCanvas.clipRect(0, 0, curWidth / 2, curHeight / 2);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, curHeight / 2, curWidth, curHeight);

			Matrix currentMatrix1 = new Matrix();
			currentMatrix1.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix1);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(0, curHeight / 2, curWidth / 2, curHeight);

			Matrix currentMatrix2 = new Matrix();
			currentMatrix2.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix2);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();

			/** right-bottom quarter mirrored to the other quarters */
		} else if (effectorId == 28) {
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.save();
			rCanvas.clipRect(0, 0, curWidth / 2, curHeight / 2);

			Matrix currentMatrix = new Matrix();
			currentMatrix.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(curWidth / 2, 0, curWidth, curHeight / 2);

			Matrix currentMatrix1 = new Matrix();
			currentMatrix1.postScale(1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix1);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();
			rCanvas.save();
			rCanvas.clipRect(0, curHeight / 2, curWidth / 2, curHeight);

			Matrix currentMatrix2 = new Matrix();
			currentMatrix2.postScale(-1, 1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrix2);
			rCanvas.drawBitmap(image, 0, 0, null);

			rCanvas.restore();

		} else if (effectorId == 29) {
			// Black fills whatever falls outside the centred square clipped below.
			rCanvas.drawColor(0xff000000);
			int minWidth = Math.min(curWidth, curHeight);
			// The square has side min(width, height); an 800×600 image gives x from 100 to 700 and
			// y from 0 to 600. This clip is set before any save, so it stays in force for all four
			// triangles.
			rCanvas.clipRect(curWidth / 2 - minWidth / 2, curHeight / 2
					- minWidth / 2, curWidth / 2 + minWidth / 2, curHeight / 2
					+ minWidth / 2);

			rCanvas.save();
			// The four triangles run from the centre to two image corners, one toward each edge.
			// Each restore returns to the square clip, not to the whole canvas.
			Path path = new Path();
			path.moveTo(curWidth / 2, curHeight / 2);
			path.lineTo(0, 0);
			path.lineTo(0, curHeight);
			path.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(path);

			// Id 29 uses the left triangle as its source: it is drawn as-is here and carried to
			// the top, right and bottom by a 90° rotation, a -1,-1 scale (a 180° turn) and a -90°
			// rotation about the centre.
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			Path pathTri = new Path();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(0, 0);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixT = new Matrix();
			// A 90° rotation maps an offset (dx, dy) from the centre to (-dy, dx), so content left
			// of centre lands above it, inside the top triangle.
			currentMatrixT.postRotate(90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixT);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixR = new Matrix();
			currentMatrixR.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrixR);
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(0, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixD = new Matrix();
			currentMatrixD.postRotate(-90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixD);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

		} else if (effectorId == 30) {
			rCanvas.drawColor(0xff000000);
			int minWidth = Math.min(curWidth, curHeight);
			rCanvas.clipRect(curWidth / 2 - minWidth / 2, curHeight / 2
					- minWidth / 2, curWidth / 2 + minWidth / 2, curHeight / 2
					+ minWidth / 2);

			rCanvas.save();
			Path path = new Path();
			path.moveTo(curWidth / 2, curHeight / 2);
			path.lineTo(0, 0);
			path.lineTo(0, curHeight);
			path.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(path);

			// Id 30 uses the right triangle as its source: the 180° scale brings it to the left,
			// -90° maps (dx, dy) to (dy, -dx) and carries it to the top, and 90° carries it to the
			// bottom, while the right triangle itself is drawn as-is.
			Matrix currentMatrixL = new Matrix();
			currentMatrixL.postScale(-1, -1, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrixL);
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			Path pathTri = new Path();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(0, 0);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixT = new Matrix();
			currentMatrixT.postRotate(-90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixT);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(0, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixD = new Matrix();
			currentMatrixD.postRotate(90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixD);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

		} else if (effectorId == 31) {
			rCanvas.drawColor(0xff000000);
			int minWidth = Math.min(curWidth, curHeight);
			rCanvas.clipRect(curWidth / 2 - minWidth / 2, curHeight / 2
					- minWidth / 2, curWidth / 2 + minWidth / 2, curHeight / 2
					+ minWidth / 2);

			rCanvas.save();
			Path path = new Path();
			path.moveTo(curWidth / 2, curHeight / 2);
			path.lineTo(0, 0);
			path.lineTo(0, curHeight);
			path.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(path);

			// Id 31 uses the top triangle as its source: -90° brings it to the left, 90° to the
			// right and the 180° scale to the bottom, while the top triangle is drawn as-is.
			Matrix currentMatrixL = new Matrix();
			currentMatrixL.postRotate(-90, curWidth / 2, curHeight / 2);

			rCanvas.concat(currentMatrixL);
			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			Path pathTri = new Path();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(0, 0);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixT = new Matrix();
			currentMatrixT.postRotate(90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixT);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(0, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixD = new Matrix();
			currentMatrixD.postScale(-1, -1, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixD);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

		} else if (effectorId == 32) {
			rCanvas.drawColor(0xff000000);
			int minWidth = Math.min(curWidth, curHeight);
			rCanvas.clipRect(curWidth / 2 - minWidth / 2, curHeight / 2
					- minWidth / 2, curWidth / 2 + minWidth / 2, curHeight / 2
					+ minWidth / 2);

			rCanvas.save();
			Path path = new Path();
			path.moveTo(curWidth / 2, curHeight / 2);
			path.lineTo(0, 0);
			path.lineTo(0, curHeight);
			path.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(path);

			// Id 32 uses the bottom triangle as its source: 90° brings it to the left, the 180°
			// scale to the top and -90° to the right, while the bottom triangle is drawn as-is.
			Matrix currentMatrixL = new Matrix();
			currentMatrixL.postRotate(90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixL);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			Path pathTri = new Path();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(0, 0);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixT = new Matrix();
			currentMatrixT.postScale(-1, -1, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixT);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, 0);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			Matrix currentMatrixR = new Matrix();
			currentMatrixR.postRotate(-90, curWidth / 2, curHeight / 2);
			rCanvas.concat(currentMatrixR);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

			rCanvas.save();
			pathTri.reset();
			pathTri.moveTo(curWidth / 2, curHeight / 2);
			pathTri.lineTo(curWidth, curHeight);
			pathTri.lineTo(0, curHeight);
			pathTri.lineTo(curWidth / 2, curHeight / 2);
			rCanvas.clipPath(pathTri);

			rCanvas.drawBitmap(image, 0, 0, null);
			rCanvas.restore();

		}

		// An id in none of the branches above returns the new bitmap with nothing drawn on it.
		return rImage;
	}
	
	/**
	 * Multiply darkens the filtered image by the mask's colours; it is chosen for ids 13–20 and
	 * 36–39, and every other id gets null.
	 */
	private PorterDuffXfermode getEffectMaskXferMode(int index){
		if(	index == 13 || index == 14 ||
			index == 15 || index == 16 ||
			index == 17 || index == 18 ||
			index == 19 || index == 20 ||
			index == 36 || index == 37 ||
			index == 38 || index == 39
			){
			return new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
		}
		return null;
	}
	
	/**
	 * Loads a fresh asset bitmap on each call; ids not listed here return null, so no overlay is
	 * drawn for them.
	 */
	private Bitmap getEffectMaskBitmap(int index){
		if(index == 1){	// 美漫|Comic
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_lomo_cover.png",mContext);
		}
		if(index == 2){	// 黑白|Vintage Comic 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_lomo_cover.png",mContext);
		}
		if(index == 3){	// 黄昏|Magic Hour（质感） 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_magichour.png",mContext);
		}
		
		if(index == 13){	// 电视|Vintage TV（质感） 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_vintage_oldtv.jpg",mContext);
		}
		if(index == 14){	// 古铜镜|Ancient 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_vintage_ancient.jpg",mContext);
		}
		// Five ids share one asset; ids 1 and 2 likewise share theirs.
		if(index == 15 || index == 16 || index == 17 || index == 18 || index == 19){	// 嫣红|Mellow Red 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_vintage_default.jpg",mContext);
		}
		if(index == 20){	// 黑暗|Darkcorner 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_vignette_black_big_circle.jpg",mContext);
		}
		
		if(index == 36){	// 涂鸦|Scribbles（染色）
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_colors_rainbow.jpg",mContext);
		}
		if(index == 37){	// 微光|Twinkle（染色） 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_colors_rainbows.jpg",mContext);
		}
		if(index == 38){	// 爆炸|Fireworks（染色） 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_colors_explosion.jpg",mContext);
		}
		if(index == 39){	// 光谱|Spectrum（染色） 
			return ProjectUtil.getBitmapFromAssetsByName("em/Solvalix_colors_sunlight.jpg",mContext);
		}
		
		return null;
	}

	/**
	 * Same native path as getEffectedImageByImage, but the caller's value goes to the native
	 * routine, and there are no special-case branches or overlay.
	 */
	public Bitmap getEffectedImageByImageWithValue(int effectorId, Bitmap image,
			int value) {
		int[] curImagePixels = null;

		int curWidth = image.getWidth();
		int curHeight = image.getHeight();
		int curLength = curWidth * curHeight;

		curImagePixels = new int[curLength];

		image.getPixels(curImagePixels, 0, curWidth, 0, 0, curWidth, curHeight);

		Bitmap mResultmap = Bitmap.createBitmap(curWidth, curHeight,
				Bitmap.Config.ARGB_8888);

		// The pixels are read back from this same array right after the call, so the effect must
		// be written into it.
		fxJNI.getEffectedImage(curImagePixels, curWidth, effectorId, value);

		mResultmap.setPixels(curImagePixels, 0, curWidth, 0, 0, curWidth,
				curHeight);

		curImagePixels = null;

		return mResultmap;
	}

}
