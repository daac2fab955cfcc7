/*
 * A button that can draw a translucent highlight drawable behind its content while a finger is
 * down, and that fades its background when disabled. The highlight is off until
 * setShowHighLightWhenTouched turns it on, which also loads the drawable.
 */
package com.solvalix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.raldefen.android.PSSolvalixPro.R;

public class HighlightTouchButton extends Button {
	
	/**
	 * Gates the highlight; while it is false, touches never set showHighLight.
	 */
	private boolean showHighLightWhenTouched = false;
	private boolean showHighLight;
	private Drawable highlightImage;
	
	public HighlightTouchButton(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}

	public boolean isShowHighLightWhenTouched() {
		return showHighLightWhenTouched;
	}

	public void setShowHighLightWhenTouched(boolean showHightWhenTouched , Context context ) {
		showHighLightWhenTouched = showHightWhenTouched;
		highlightImage = context.getResources().getDrawable(R.drawable.highlight_button);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if( showHighLightWhenTouched ) {
			
			// Only down, up and cancel change the highlight flag.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				showHighLight = true;
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				showHighLight = false;
			
			// Redraws so onDraw sees the new flag; the event still goes to Button so normal clicks
			// work.
			invalidate();
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			// mutate() keeps the alpha change from reaching other views that share the same
			// background drawable state; 100 of 255 is about 39% opacity.
			this.getBackground().mutate().setAlpha(255);
		} else {
			this.getBackground().mutate().setAlpha(100);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no highlight to show, only the plain button is drawn.
		if ( !isEnabled() || !showHighLight || highlightImage == null) {
			super.onDraw(canvas);
			return;
		}
		// highlight is drawn as a centered square fitting the shorter side
		int left = 0;
		int top = 0;
		int right = getWidth();
		int bottom = getHeight();
		// Example: a 200x100 button gives left 50, top 0, right 150, bottom 100.
		if (right > bottom) {
			left = (getWidth() - getHeight()) / 2;
			top = 0;
			right = (getWidth() + getHeight()) / 2;
			bottom = getHeight();
		} else {
			left = 0;
			top = (getHeight() - getWidth()) / 2;
			right = getWidth();
			bottom = (getHeight() + getWidth()) / 2;
		}
		highlightImage.setBounds(left, top, right, bottom);
		// Alpha 150 of 255; drawing it before super.onDraw puts the text on top.
		highlightImage.setAlpha(150);
		highlightImage.draw(canvas);
		
		super.onDraw(canvas);
	}

}
