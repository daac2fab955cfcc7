/*
 * The ViewFlow hands itself over through setViewFlow and calls onScrolled on every scroll change.
 * Each call cancels any pending fade, clears a running one and redraws. When fadeOut is above
 * zero, it re-posts a 500 ms fade to run that many milliseconds later. onDraw places the active
 * dot at scrollX divided by the flow's width, so it slides between the dots, which sit four radii
 * apart.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.raldefen.android.PSSolvalixPro.R;

/**
 * Stands in for CircleFlowIndicator of the outside android-viewflow library: one dot for each page
 * of its ViewFlow, and the active dot following the scroll. With "fadeOut" set (ms) it fades away
 * that long after the pages last moved.
 */
public class CircleFlowIndicator extends View {
	private static final int STYLE_FILL = 1;

	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final boolean mCentered;
	private final int mFadeOut;
	private ViewFlow mViewFlow;

	private final Runnable mFader = new Runnable() {
		public void run() {
			AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
			fade.setDuration(500);
			fade.setFillAfter(true);
			startAnimation(fade);
		}
	};

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int fillColor = a.getColor(R.styleable.CircleFlowIndicator_fillColor, 0xFFFFFFFF);
		int strokeColor = a.getColor(R.styleable.CircleFlowIndicator_strokeColor, 0xFFFFFFFF);
		setPaint(mPaintActive, a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL),
				a.getColor(R.styleable.CircleFlowIndicator_activeColor, fillColor));
		setPaint(mPaintInactive, a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0),
				a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, strokeColor));
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius,
				4 * getResources().getDisplayMetrics().density);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		mFadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
	}

	private static void setPaint(Paint paint, int type, int color) {
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setColor(color);
	}

	void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		onScrolled();
	}

	void onScrolled() {
		removeCallbacks(mFader);
		clearAnimation();
		if (mFadeOut > 0) {
			postDelayed(mFader, mFadeOut);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * mRadius);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		float step = 4 * mRadius;
		float left = getPaddingLeft() + 2 * mRadius;
		if (mCentered) {
			left = getWidth() / 2.0f - (count - 1) * step / 2;
		}
		float y = getPaddingTop() + mRadius + 1;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, mRadius, mPaintInactive);
		}
		if (count > 0 && mViewFlow.getWidth() > 0) {
			float page = (float) mViewFlow.getScrollX() / mViewFlow.getWidth();
			canvas.drawCircle(left + page * step, y, mRadius, mPaintActive);
		}
	}
}
