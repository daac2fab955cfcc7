/*
 * Lets the user crop the picture by dragging a CropFrameMask drawn over it. The mask is built at
 * the first layout from the on-screen image rect, the picture's pixel size and the view size. Each
 * one-finger touch goes to the mask first and reaches the base class's handling only when the mask
 * reports MOVING_BACKGROUND. cutImage swaps in the clipped bitmap and centers a frame of the
 * crop's size in the view, and reset brings back the picture and rect saved when the view was
 * built.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

public class CropView extends TapDetectingView
{

	/**
	 * Null until the first onLayout and again after releaseObjects; cutImage, reset, setShowGrid
	 * and the two frame setters dereference it, so they need a completed layout first.
	 */
	CropFrameMask frameMask = null;

	/**
	 * The starting picture, taken in the constructor, and the starting image rect, taken at the
	 * first layout; reset restores both.
	 */
	Bitmap srcImage = null;
	RectF srcSubViewRect = null;

	public CropView(Context context)
	{
		super(context);
		srcImage = getOrginPicture();
	}

	@Override
	public Bitmap saveCurrentImage()
	{
		return getOrginPicture();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// Built only once, so later layout passes keep the user's crop frame instead of rebuilding
		// it.
		if (frameMask == null)
		{
			int[] imageSize = new int[] {
					getOrginPicture().getWidth(), getOrginPicture().getHeight()
			};
			float[] bounds = new float[] {
					(float) getWidth(), (float) getHeight()
			};

			frameMask = new CropFrameMask(getCurrentRect(), imageSize, bounds);
		}
		if (srcSubViewRect == null)
		{
			srcSubViewRect = new RectF(getCurrentRect());
		}

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (frameMask != null) frameMask.onDraw(canvas);

	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event)
	{
		if (frameMask != null)
		{
			PointF touch = new PointF(event.getX(), event.getY());
			frameMask.touchBegan(touch);
			// The state is read after touchBegan has set it, so a touch the mask treats as moving
			// the background also pans through the base class.
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND)
			{
				super.oneFingerTouchBegan(event);
			}
		}
		this.invalidate();

	}

	@Override
	public void oneFingerTouchMove(MotionEvent event)
	{
		if (frameMask != null)
		{
			PointF touch = new PointF(event.getX(), event.getY());
			frameMask.touchMoved(touch);
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND)
			{
				super.oneFingerTouchMove(event);
			}
		}
		this.invalidate();

	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event)
	{

		if (frameMask != null)
		{
			PointF touch = new PointF(event.getX(), event.getY());
			frameMask.touchEnded(touch);
			if (frameMask.currentState == CropFingerStation.MOVING_BACKGROUND)
			{
				super.oneFingerTouchEnd(event);
			}
		}
		this.invalidate();
	}

	@Override
	public void releaseObjects()
	{
		super.releaseObjects();

		if (frameMask != null)
		{
			frameMask.releaseObjects();
			frameMask = null;
		}

		srcImage = null;
		srcSubViewRect = null;

		System.gc();
	}

	public void cutImage()
	{
		// Read before clipping, while the mask still describes the old picture; element 0 is used
		// as the crop width and element 1 as its height.
		float[] oldBounds = frameMask.getCurrentBounds(getOrginPicture());

		Bitmap newImage = frameMask.ClipImage(getOrginPicture(), this.flagsDrawFilter);

		// Centers a frame of the cropped size in the view, in the view's own pixels. For example, a
		// view 400 wide, with a crop 200 wide, gives left = 200 - 100 = 100.
		float left = getWidth() / 2.0F - oldBounds[0] / 2;
		float top = getHeight() / 2.0F - oldBounds[1] / 2;
		RectF oldFrame = new RectF(left, top, left + oldBounds[0],
				top + oldBounds[1]);
		setCurrentRect(oldFrame);
		setOrginPicture(newImage);
		frameMask.backGroundRect = getCurrentRect();

		// Clip points are placed around the new frame's center with the old crop size, so the clip
		// frame matches the new image rect.
		frameMask.initialize();
		frameMask.initClipPoints(new PointF(oldFrame.centerX(), oldFrame.centerY()), oldBounds);

		frameMask.backGroundRect = getCurrentRect();
		frameMask.backGroundImageSize = new int[] {
				getOrginPicture().getWidth(), getOrginPicture().getHeight()
		};

		System.gc();
		invalidate();
	}

	@Override
	public void reset()
	{
		setOrginPicture(srcImage);
		// A copy is passed so later changes to the current rect leave the saved start rect
		// unchanged.
		setCurrentRect(new RectF(srcSubViewRect));

		frameMask.backGroundRect = getCurrentRect();
		frameMask.backGroundImageSize = new int[] {
				getOrginPicture().getWidth(), getOrginPicture().getHeight()
		};
		frameMask.initialize();

		invalidate();

	}

	public void setShowGrid(boolean show)
	{
		frameMask.showGrid = show;
		invalidate();

	}

	public void resetClipPointsWithProportion(CropFrameMask.ProportionType type)
	{
		frameMask.resetClipPointsWithProportion(type);
		invalidate();
	}

	public void setClipFrameType(CropFrameMask.ClipFrameType currentType)
	{
		frameMask.setClipFrameType(currentType);
		invalidate();

	}
}
