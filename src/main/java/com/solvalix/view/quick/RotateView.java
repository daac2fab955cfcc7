/*
 * Rotates the picture in 90 degree steps and flips it horizontally or vertically, showing each
 * change as a short animation and keeping the totals for saveCurrentImage. Touch input is ignored;
 * the view changes only through its public methods. Each quarter turn calls scaleView, which
 * toggles haveScaled and shrinks or regrows the picture so a sideways picture fits the rect, and
 * while it is sideways the on-screen flips act on the picture's other axis. onDraw stacks the
 * rotate, scale and flip transformations around the rect center and keeps redrawing while any of
 * them runs. reset animates from the current state back to the unrotated, unflipped picture.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.solvalix.view.base.TapDetectingView;

public class RotateView extends TapDetectingView
{

	/**
	 * True after an odd number of quarter turns: a left then a right turn toggles it twice, back
	 * to false.
	 */
	private boolean haveScaled;
	/**
	 * These two flags record flips in the picture's own axes, not on screen.
	 */
	private boolean haveLeftRightChanged;
	private boolean haveUpDownChanged;
	/**
	 * Short side over long side of the image rect; a 300 by 400 rect gives 0.75, so the turned 400
	 * by 300 picture shrinks to 300 by 225 and still fits.
	 */
	private float scaleTimes;
	private float angle = 0.f;

	private RotateAnimation currentRotateAnimation;
	private Matrix currentMatrix;

	private ScaleAnimation currentTransAnimation;
	private ScaleAnimation currentScaleAnimation;

	/**
	 * Created in onLayout and reused by all three animations in onDraw, so drawing depends on a
	 * layout with a non-null currentRect.
	 */
	private Transformation currentTransform;

	// flip scale factors, 1 or -1 on each axis
	float fromX = 1.f;
	float fromY = 1.f;
	float toX = 1.f;
	float toY = 1.f;

	/**
	 * Taken again at every layout; reset copies it back into currentRect.
	 */
	private RectF initialRect = null;

	public RotateView(Context context)
	{
		super(context);

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (currentRect != null)
		{
			initialRect = new RectF(currentRect);
			currentTransform = new Transformation();
			if (getCurrentRect().width() < getCurrentRect().height())
			{
				scaleTimes = getCurrentRect().width() / getCurrentRect().height();
			}
			else
			{
				scaleTimes = getCurrentRect().height() / getCurrentRect().width();
			}

			invalidate();

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// Returning false keeps every gesture from reaching the base class handlers.
		return false;
	}

	@Override
	public void releaseObjects()
	{
		super.releaseObjects();

		currentMatrix = null;
		currentTransform = null;
		currentRotateAnimation = null;
		currentTransAnimation = null;
		currentScaleAnimation = null;
		initialRect = null;
		System.gc();

	}

	@Override
	public Bitmap saveCurrentImage()
	{
		int srcWidth, srcHeight;

		// A sideways picture needs its width and height swapped for the output.
		if (!haveScaled)
		{
			srcWidth = getOrginPicture().getWidth();
			srcHeight = getOrginPicture().getHeight();
		}
		else
		{
			srcWidth = getOrginPicture().getHeight();
			srcHeight = getOrginPicture().getWidth();
		}

		setResultPicture(Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888));
		setResultCanvas(new Canvas(getResultPicture()));
		currentMatrix = new Matrix();
		// Flip signs are applied first, then the rotation, both about the output center. For an
		// 800 by 600 picture turned once, the canvas is 600 by 800 and the picture is drawn at
		// (-100, 100), centered on (300, 400), so the turn makes it fill the canvas.
		currentMatrix.postScale(toX, toY, srcWidth / 2, srcHeight / 2);

		currentMatrix.postRotate(angle, srcWidth / 2, srcHeight / 2);
		getResultCanvas().concat(currentMatrix);
		getResultCanvas().drawBitmap(getOrginPicture(),
				(srcWidth - getOrginPicture().getWidth()) / 2,
				(srcHeight - getOrginPicture().getHeight()) / 2, null);

		return getResultPicture();
	}

	public void rotateLeft()
	{

		// The angle is never wrapped; four left turns leave it at -360.
		angle -= 90.f;
		currentRotateAnimation = new RotateAnimation(angle + 90.f, angle, currentRect.centerX(),
				currentRect.centerY());
		currentRotateAnimation.setDuration(300);
		currentRotateAnimation.setRepeatCount(0);
		currentRotateAnimation.startNow();
		scaleView();
	}

	public void rotateRight()
	{
		angle += 90.f;
		currentRotateAnimation = new RotateAnimation(angle - 90.f, angle, currentRect.centerX(),
				currentRect.centerY());

		currentRotateAnimation.setDuration(300);
		currentRotateAnimation.setRepeatCount(0);
		currentRotateAnimation.startNow();

		scaleView();
	}

	//upSide
	public void upsideDown()
	{
		if (haveScaled)
		{
			toX *= -1.f;
			fromX = -toX;
			if (!haveUpDownChanged)
			{
				toY = 1.f;
				fromY = 1.f;
			}
			else
			{
				toY = -1.f;
				fromY = -1.f;
			}

			haveLeftRightChanged = !haveLeftRightChanged;

		}
		else
		{
			toY *= -1.f;
			fromY = -toY;
			if (!haveLeftRightChanged)
			{
				toX = 1.f;
				fromX = 1.f;
			}
			else
			{
				toX = -1.f;
				fromX = -1.f;
			}

			haveUpDownChanged = !haveUpDownChanged;
		}

		currentTransAnimation = new ScaleAnimation(fromX, toX, fromY, toY, currentRect.centerX(),
				currentRect.centerY());
		currentTransAnimation.setDuration(200);
		currentTransAnimation.setRepeatCount(0);
		currentTransAnimation.startNow();
		invalidate();
	}

	//leftRight
	public void leftRight()
	{

		if (haveScaled)
		{
			toY *= -1.f;
			fromY = -toY;
			if (!haveLeftRightChanged)
			{
				toX = 1.f;
				fromX = 1.f;
			}
			else
			{
				toX = -1.f;
				fromX = -1.f;
			}
			haveUpDownChanged = !haveUpDownChanged;

		}
		else
		{
			toX *= -1.f;
			fromX = -toX;
			if (!haveUpDownChanged)
			{
				toY = 1.f;
				fromY = 1.f;
			}
			else
			{
				toY = -1.f;
				fromY = -1.f;
			}
			haveLeftRightChanged = !haveLeftRightChanged;

		}
		currentTransAnimation = new ScaleAnimation(fromX, toX, fromY, toY, currentRect.centerX(),
				currentRect.centerY());
		currentTransAnimation.setDuration(200);
		currentTransAnimation.setRepeatCount(0);
		currentTransAnimation.startNow();
		invalidate();

	}

	public void scaleView()
	{
		// The direction is chosen from the state before the turn, and the toggle comes after.
		if (!haveScaled)
		{
			currentScaleAnimation = new ScaleAnimation(1.f, scaleTimes, 1.f, scaleTimes,
					currentRect.centerX(), currentRect.centerY());
		}
		else
		{
			currentScaleAnimation = new ScaleAnimation(scaleTimes, 1.f, scaleTimes, 1.f,
					currentRect.centerX(), currentRect.centerY());
		}
		currentScaleAnimation.setDuration(300);
		currentScaleAnimation.setRepeatCount(0);
		currentScaleAnimation.startNow();
		haveScaled = !haveScaled;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		canvas.save();
		canvas.translate(currentRect.centerX(), currentRect.centerY());

		// One Transformation object serves all three animations, since each writes its matrix and
		// it is concatenated before the next one reuses it.
		if (currentRotateAnimation != null)
		{
			currentRotateAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
					currentTransform);
			canvas.concat(currentTransform.getMatrix());
		}

		if (currentScaleAnimation != null)
		{
			currentScaleAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
					currentTransform);
			canvas.concat(currentTransform.getMatrix());
		}

		if (currentTransAnimation != null)
		{
			currentTransAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(),
					currentTransform);
			canvas.concat(currentTransform.getMatrix());
		}
		canvas.drawBitmap(this.imageDO.getModifyBitmap(), null,
				new RectF(-currentRect.width() / 2, -currentRect.height() / 2,
						currentRect.width() / 2, currentRect.height() / 2), null);
		canvas.restore();

		// A frame is requested again while any animation is still running, which is what drives
		// the animation.
		if (currentScaleAnimation != null)
		{
			if (currentScaleAnimation.hasStarted() && !currentScaleAnimation.hasEnded())
			{
				invalidate();
			}
		}

		if (currentTransAnimation != null)
		{
			if (currentTransAnimation.hasStarted() && !currentTransAnimation.hasEnded())
			{
				invalidate();
			}
		}
		if (currentRotateAnimation != null)
		{
			if (currentRotateAnimation.hasStarted() && !currentRotateAnimation.hasEnded())
			{
				invalidate();
			}
		}
	}

	@Override
	public void reset()
	{
		currentRect.set(this.initialRect);

		// Old values are saved before clearing the fields, so each animation runs from the current
		// state back to the start.
		float sToX = haveScaled ? scaleTimes : 1.f;
		haveScaled = false;
		haveLeftRightChanged = false;
		haveUpDownChanged = false;
		float sFromX = fromX;
		fromX = 1.f;
		toX = 1.f;
		float sFromY = fromY;
		fromY = 1.f;
		toY = 1.f;
		float sAngle = angle;
		angle = 0.f;

		currentScaleAnimation = new ScaleAnimation(sToX, 1.f, sToX, 1.f,
				currentRect.centerX(), currentRect.centerY());

		currentTransAnimation = new ScaleAnimation(sFromX, fromX, sFromY, fromY,
				currentRect.centerX(), currentRect.centerY());
		currentTransAnimation.setDuration(200);
		currentTransAnimation.setRepeatCount(0);
		currentTransAnimation.startNow();

		currentRotateAnimation = new RotateAnimation(sAngle, angle, currentRect.centerX(),
				currentRect.centerY());
		currentRotateAnimation.setDuration(300);
		currentRotateAnimation.setRepeatCount(0);
		currentRotateAnimation.startNow();

		invalidate();

	}

}
