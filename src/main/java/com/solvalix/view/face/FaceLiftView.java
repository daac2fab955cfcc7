/*
 * Distorts a copy of the base view's source picture by dragging a mesh of 31 by 31 vertices laid
 * over it. initMarix lays out the undistorted grid, in image pixels, in both mOrig and mVerts. In
 * lift mode, each step of a one-finger drag converts the touch to image pixels and passes the
 * previous and current points, along with both grids, to a native routine. The picture is then
 * redrawn through mVerts into resBitmap. onDraw only scales resBitmap into the current view rect,
 * and the other mode routes touches to the base view.
 */
package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

public class FaceLiftView extends TapDetectingView {

	private final static int WIDTH = 30;
	private final static int HEIGHT = 30;
	/**
	 * Thirty cells per side need 31 vertices per side, 961 in all, and each vertex takes an x and
	 * a y in the arrays below.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	/**
	 * mVerts holds the warped positions used for drawing, while mOrig keeps the starting grid;
	 * both go to the native warp.
	 */
	private final float mVerts[] = new float[COUNT * 2];
	private final float mOrig[] = new float[COUNT * 2];
	/**
	 * initMarix sets this to identity, so mapping touch points through its inverse leaves them
	 * unchanged.
	 */
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();

	private static FTColorFXJNI fxJNI = new FTColorFXJNI();
	private int mLastWarpX = -9999; // don't match a touch
	private int mLastWarpY;

	private float[] previousLacation = new float[2];
	private int operationType = state_zoom;

	private static final int state_zoom = 0;
	private static final int state_facelift = 1;

	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	public FaceLiftView(Context context) {
		super(context);

		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		initMarix(resRectF);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The constructor does not draw, so this call fills resBitmap from the mesh after each
		// layout.
		drawResultImage();
		invalidate();
	}

	private void setXY(float[] array, int index, float x, float y) {
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	private void initMarix(RectF frameRect) {
		float w = frameRect.width(), h = frameRect.height();

		int index = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			// Vertices are spread evenly: for a frame 600 wide, column x lies at 20 times x, from
			// 0 to 600.
			float fy = frameRect.top + h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = frameRect.left + w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				index += 1;
			}
		}
		mMatrix.setTranslate(0, 0);
		mMatrix.invert(mInverse);
	}

	public void drawResultImage() {
		// resCanvas keeps its matrix between calls, so each call concatenates mMatrix again; with
		// the identity this has no effect.
		resCanvas.concat(mMatrix);
		resCanvas.clipRect(resRectF);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null,
				0, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resBitmap, null, getCurrentRect(), null); 
	}

	@Override
	public Bitmap saveCurrentImage() {
		return resBitmap;
	}

	public void changeOperationType(int type) {
		operationType = type;
	}

	private void warp(float[] prePoint, float[] nextPoint) {

		// The 60-view-pixel radius is scaled to image pixels: with an image 1200 wide shown 400
		// wide, it becomes 180.
		float radiance = 60 * resRectF.width() / currentRect.width();
		fxJNI.FaceLiftwarp(mOrig, mVerts, prePoint, nextPoint, radiance, COUNT);
	}

	// /////////////////////////////////////////////////////////////////////////////
	// @Override touch
	// /////////////////////////////////////////////////////////////////////////////
	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchBegan(event);
		} else if (operationType == state_facelift) {
			float pt[] = FTMathUtil.coverPointInRectToRect(event.getX(),
					event.getY(), currentRect, resRectF);
			previousLacation[0] = pt[0];
			previousLacation[1] = pt[1];
			// Only the start point is recorded here; the mesh first changes on the following move.
			mInverse.mapPoints(previousLacation);
		}
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchMove(event);
		} else if (operationType == state_facelift) {
			float pt[] = FTMathUtil.coverPointInRectToRect(event.getX(),
					event.getY(), currentRect, resRectF);
			mInverse.mapPoints(pt);
			int x = (int) pt[0];
			int y = (int) pt[1];

			// Moves that stay within the same whole image pixel are skipped, so the mesh is warped
			// and redrawn only when the truncated point changes.
			if (mLastWarpX != x || mLastWarpY != y) {
				mLastWarpX = x;
				mLastWarpY = y; 
				warp(previousLacation, pt);
				drawResultImage();
				invalidate();
				// The current point becomes the start of the next step, so a drag is applied as a
				// chain of short segments.
				previousLacation[0] = pt[0];
				previousLacation[1] = pt[1];
			}
		}
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		// In lift mode, lifting a finger does nothing, and the warped mesh stays as it is.
		if (operationType == state_zoom) {
			super.oneFingerTouchEnd(event);
		}
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.twoFingerTouchMove(event);
		}
	}

	@Override
	public void twoFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.twoFingerTouchEnd(event);
		}
	}
}
