/*
 * Warps the picture by pulling points of an 11 by 11 vertex mesh toward a center point and drawing
 * the bent mesh into an offscreen bitmap that onDraw scales into the current rect. A
 * CircularZoomAreaController, kept in that bitmap's pixel coordinates, supplies the warp center
 * and radius. In zoom mode one-finger touches go to the base class; in distort mode touches are
 * mapped into bitmap space and handed to the controller, and moving or resizing it recomputes the
 * warp. The constructor warps once at the picture's center, and reset goes back to that with the
 * default brush size and power.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.CircularZoomAreaController;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.ZoomAreaControllerState;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalixPro.R;

public class DistortView extends TapDetectingView
{

	private static final int WIDTH = 10;
	private static final int HEIGHT = 10;
	/**
	 * 10 cells across and down need 11 vertices each way, 121 in total.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);

	/**
	 * x and y interleaved, 242 floats each; mOrig holds the rest grid, mVerts the warped one.
	 */
	private final float[] mVerts = new float[COUNT * 2];
	private final float[] mOrig = new float[COUNT * 2];

	/**
	 * Both stay identity, so the mapPoints calls on mInverse leave points unchanged.
	 */
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();

	/**
	 * setPower re-warps only when both are non-negative, so these values mean no warp point yet.
	 */
	private float mLastWarpX = -9999;
	private float mLastWarpY = -9999;

	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	private float mPower = 0.7f;
	private float mBrushSize = 100f;

	private static final int state_zoom = 0;
	private static final int state_distort = 1;

	private int operationType = state_zoom;

	CircularZoomAreaController zoomController = null;
	/**
	 * The controller is painted into resBitmap itself, so this flag decides whether its handles
	 * appear in the displayed result.
	 */
	private boolean hideZoomController = false;

	public DistortView(Context context)
	{
		super(context);

		// The result bitmap has the picture's pixel size, so resRectF and the mesh share the
		// picture's pixel coordinates.
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(),
				Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		// 把原图片 画到中间的画布上
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		initMarix(resRectF);

		if (this.zoomController == null)
		{
			// Starts at the picture center with a radius equal to the brush size, 100 at first.
			zoomController = new CircularZoomAreaController(new float[] {
					resRectF.centerX(), resRectF.centerY()
			}, this.mBrushSize);

			zoomController.setMoveBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.fac_handle_move));
			zoomController.setZoomBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.fac_handle_zoom));
		}

		float[] pt = new float[] {
				resRectF.centerX(), resRectF.centerY()
		};

		mInverse.mapPoints(pt);
		// Always true here since the last point starts at -9999, so a new view opens already
		// warped at its center.
		if (mLastWarpX != pt[0] || mLastWarpY != pt[1])
		{
			mLastWarpX = pt[0];
			mLastWarpY = pt[1];
			warp(pt[0], pt[1], mPower);
			drawResultImage();
		}

	}

	private static void setXY(float[] array, int index, float x, float y)
	{
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	public void setHideZoomController(boolean hide)
	{
		this.hideZoomController = hide;
	}

	/**
	 * Lays the vertices row by row, index y * 11 + x. For a 1000 wide rect, x steps are 100, so
	 * vertex x = 3 of row 0 sits at left + 300.
	 */
	private void initMarix(RectF frameRect)
	{
		final float w = frameRect.width();
		final float h = frameRect.height();
		int index = 0;
		for (int y = 0; y <= HEIGHT; y++)
		{
			float fy = frameRect.top + h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++)
			{
				float fx = frameRect.left + w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				index += 1;
			}
		}
		mMatrix.setTranslate(0, 0); // reset our scale/translate/rotate
		mMatrix.invert(mInverse);
	}

	@Override
	public Bitmap saveCurrentImage()
	{
		// The mesh is drawn without the controller, so the saved image has no handles, and
		// resBitmap keeps this handle-free frame until drawResultImage runs again.
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null, 0, null);
		return resBitmap;
	}

	/**
	 * state_zoom hides the controller and state_distort shows it; any other value keeps the
	 * current flag but still redraws.
	 */
	public void changeOperationType(int type)
	{
		this.operationType = type;
		if (operationType == state_zoom)
		{
			this.setHideZoomController(true);
		}
		else if (operationType == state_distort)
		{
			this.setHideZoomController(false);
		}
		drawResultImage();
		this.invalidate();
	}

	public void setPower(float power)
	{
		mPower = power;
		if (mLastWarpX >= 0 && mLastWarpY >= 0)
		{
			warp(mLastWarpX, mLastWarpY, mPower);
			drawResultImage();
		}
		this.invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
	}

	/**
	 * Each vertex within mBrushSize of the center moves toward it by pull = (1 - d / r) * d *
	 * power along the unit direction; farther vertices return to their rest spots. With r = 100
	 * and power 0.7, a vertex 50 away moves 0.5 * 50 * 0.7 = 17.5, ending 32.5 from the center; at
	 * d = r the pull is 0, so the edge of the brush stays smooth. Reading from mOrig each time
	 * means warps replace each other instead of stacking.
	 */
	private void warp(float cx, float cy, float power)
	{
		final float[] src = mOrig;
		final float[] dst = mVerts;

		for (int i = 0; i < COUNT * 2; i += 2)
		{
			float x = src[i + 0];
			float y = src[i + 1];
			float dx = cx - x;
			float dy = cy - y;
			float dd = dx * dx + dy * dy;
			float d = FloatMath.sqrt(dd);

			if (d > mBrushSize)
			{
				dst[i + 0] = x;
				dst[i + 1] = y;
			}
			else
			{
				float pull = 1 - d / mBrushSize;
				pull *= d * power;
				// A vertex exactly on the center is set there directly, avoiding the division by
				// d.
				if (d == 0)
				{
					dst[i + 0] = cx;
					dst[i + 1] = cy;
				}
				else
				{
					dst[i + 0] = x + dx * pull / d;
					dst[i + 1] = y + dy * pull / d;
				}
			}
		}
	}

	private void drawResultImage()
	{
		resCanvas.setDrawFilter(this.flagsDrawFilter);
		// The original goes under the mesh first, so no earlier frame (or controller) shows where
		// the warp pulls the mesh in from the edges.
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null, 0, null);
		if (!hideZoomController)
		{
			if (zoomController != null)
			{
				zoomController.onDraw(resCanvas, resRectF);
			}
		}

	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event)
	{
		if (operationType == state_zoom)
		{
			super.oneFingerTouchBegan(event);
		}
		else if (operationType == state_distort)
		{
			// The touch is carried from the on-screen currentRect into resRectF, the space the
			// controller works in.
			float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect,
					resRectF);
			// Touches outside the controller pan through the base class; a grab that moves the
			// controller re-warps at its center at once, and other states wait for the move.
			ZoomAreaControllerState touchState = zoomController.touchBegan(pt);
			if (touchState == ZoomAreaControllerState.TOUCH_OUTSIDE)
			{
				super.oneFingerTouchBegan(event);
			}
			else if (touchState == ZoomAreaControllerState.MOVING)
			{
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];

				mInverse.mapPoints(pt);
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1])
				{
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(pt[0], pt[1], mPower);
					drawResultImage();
				}
			}

			invalidate();
		}

	}

	@Override
	public void oneFingerTouchMove(MotionEvent event)
	{

		if (operationType == state_zoom)
		{
			super.oneFingerTouchMove(event);
		}
		else if (operationType == state_distort)
		{
			float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect,
					resRectF);

			// The state chosen in oneFingerTouchBegan decides how the whole drag is treated.
			ZoomAreaControllerState touchState = zoomController.currentControllerState;

			if (touchState == ZoomAreaControllerState.TOUCH_OUTSIDE)
			{
				super.oneFingerTouchMove(event);
			}
			else if (touchState == ZoomAreaControllerState.MOVING)
			{
				zoomController.touchMoved(pt);
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];

				mInverse.mapPoints(pt);
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1])
				{
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(pt[0], pt[1], mPower);
					drawResultImage();
				}
			}
			else if (touchState == ZoomAreaControllerState.ZOOMING_ROTATING)
			{
				zoomController.touchMoved(pt);
				pt[0] = zoomController.centerPoint[0];
				pt[1] = zoomController.centerPoint[1];
				mInverse.mapPoints(pt);

				// A radius change alone also re-warps, and the brush size follows the controller's
				// radius.
				if (mLastWarpX != pt[0] || mLastWarpY != pt[1] || mBrushSize != zoomController.currentRadius)
				{
					mBrushSize = zoomController.currentRadius;
					mLastWarpX = pt[0];
					mLastWarpY = pt[1];
					warp(pt[0], pt[1], mPower);
					drawResultImage();
				}
			}

			invalidate();
		}
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event)
	{

		// In distort mode lifting the finger changes nothing; the last warp stays in place.
		if (operationType == state_zoom)
		{
			super.oneFingerTouchEnd(event);
		}

	}

	@Override
	public void twoFingerTouchMove(MotionEvent event)
	{
		super.twoFingerTouchMove(event);
		this.invalidate();
	}

	@Override
	public void twoFingerTouchEnd(MotionEvent event)
	{
		super.twoFingerTouchEnd(event);
		this.invalidate();
	}

	@Override
	public void reset()
	{
		super.reset();
		this.mBrushSize = 100f;
		// Puts the controller back at the picture center with the default radius before warping
		// there.
		zoomController.reset(mBrushSize, new float[] {
				this.resRectF.centerX(), this.resRectF.centerY()
		});
		this.mPower = 0.7f;

		float[] pt = new float[] {
				zoomController.centerPoint[0], zoomController.centerPoint[1]
		};

		mInverse.mapPoints(pt);
		mLastWarpX = pt[0];
		mLastWarpY = pt[1];
		warp(pt[0], pt[1], mPower);
		drawResultImage();
		this.invalidate();
	}

	@Override
	public void releaseObjects()
	{
		super.releaseObjects();

		resCanvas = null;
		// A result bitmap that is also the image object's modified bitmap is not recycled here.
		if (resBitmap != null && resBitmap != this.imageDO.getModifyBitmap())
		{
			if (!resBitmap.isRecycled())
			{
				resBitmap.recycle();
			}
		}
		resBitmap = null;
		resRectF = null;

		if (zoomController != null)
		{
			zoomController.release();
		}
		zoomController = null;

		System.gc();
	}

}
