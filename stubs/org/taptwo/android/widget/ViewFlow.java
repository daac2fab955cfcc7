/*
 * setAdapter resets to page 0 and rebuilds the children. fillPages keeps only the pages within
 * sidebuffer of the current one, and onLayout puts child i at (mFirstPosition + i) times the
 * width, so the scroll position is the page index times the width. A drag scrolls directly,
 * clamped to the pages. On release, a fling faster than 600 px/s moves one page; otherwise the
 * view settles on the nearest page. snapToScreen animates with the Scroller, stepped once per
 * frame, and each scroll change updates the indicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.raldefen.android.PSSolvalixPro.R;

/**
 * Stands in for ViewFlow of the outside android-viewflow library: the pages of an Adapter side by
 * side, swiped one page at a time, with a CircleFlowIndicator showing which page is on screen.
 * Only the pages within "sidebuffer" of the current one are kept as children.
 */
public class ViewFlow extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private int mSideBuffer;
	private int mCurrentScreen = 0;
	private int mFirstPosition = 0;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging = false;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrentScreen = 0;
		fillPages();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void fillPages() {
		removeAllViewsInLayout();
		mFirstPosition = Math.max(0, mCurrentScreen - mSideBuffer);
		int last = Math.min(getViewsCount() - 1, mCurrentScreen + mSideBuffer);
		for (int i = mFirstPosition; i <= last; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (mFirstPosition + i) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		default:
			mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = x;
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = Math.max(0, (getViewsCount() - 1) * getWidth());
			int newX = Math.max(0, Math.min(maxX, getScrollX() + (int) (mLastMotionX - x)));
			mLastMotionX = x;
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			int whichScreen = getWidth() == 0 ? mCurrentScreen
					: (getScrollX() + getWidth() / 2) / getWidth();
			if (velocityX > SNAP_VELOCITY) {
				whichScreen = mCurrentScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY) {
				whichScreen = mCurrentScreen + 1;
			}
			mDragging = false;
			snapToScreen(whichScreen);
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getViewsCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		if (whichScreen != mCurrentScreen) {
			mCurrentScreen = whichScreen;
			fillPages();
		}
		postOnAnimation(mScrollStep);
	}

	private final Runnable mScrollStep = new Runnable() {
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled();
		}
	}
}
