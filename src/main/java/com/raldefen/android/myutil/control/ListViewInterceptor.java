/*
 * Reorders rows by dragging a row's grip. onInterceptTouchEvent claims a press that lands on a
 * grip and records the row, its position and the press height. onTouchEvent then slides that row
 * with the finger and, on release, reports the start and end positions to the listener. The drag
 * fields hold only from that press to the release or cancel.
 */
package com.raldefen.android.myutil.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldefen.android.PSSolvalixPro.R;

/**
 * A ListView whose rows are reordered by dragging them by their move icon (R.id.move_icon):
 * the row follows the finger, and on release the DropListener hears drop(from, to).
 */
public class ListViewInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	/**
	 * INVALID_POSITION means no drag is under way, and onTouchEvent then behaves as a plain
	 * ListView.
	 */
	private int mDragPos = INVALID_POSITION;
	private View mDragView;
	private float mDownY;

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// Children are only the visible rows, so the adapter position is shifted: position
				// 12 with 10 as the first visible position is child 2.
				View row = getChildAt(pos - getFirstVisiblePosition());
				View grip = row.findViewById(R.id.move_icon);
				if (grip != null) {
					Rect r = new Rect(0, 0, grip.getWidth(), grip.getHeight());
					((ViewGroup) row).offsetDescendantRectToMyCoords(grip, r);
					// The grip's rectangle is in row coordinates, so the touch is moved into them
					// too before the test.
					if (r.contains(x - row.getLeft(), y - row.getTop())) {
						mDragPos = pos;
						mDragView = row;
						mDownY = ev.getY();
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDragView.setTranslationY(ev.getY() - mDownY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragView.setTranslationY(0);
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION) {
				// A release outside every row goes to the first position when it is above the list
				// and to the last position anywhere else, for example 9 in a list of 10.
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			}
			// A cancel restores the row but reports no drop.
			if (ev.getAction() == MotionEvent.ACTION_UP && mDropListener != null) {
				mDropListener.drop(mDragPos, to);
			}
			mDragPos = INVALID_POSITION;
			mDragView = null;
			break;
		}
		return true;
	}
}
