/*
 * Lets the user switch between two bitmaps from a delegate, the current edit and the original,
 * shown stacked in one inflated layout with a half-second cross-fade. The constructor inflates the
 * layout, adds two toggle buttons, creates a fade-in and a fade-out animation, and loads both
 * bitmaps from the delegate. A toggle click starts both animations at once and sets the animating
 * flag, so clicks are ignored until onAnimationEnd sets the final visibility from showCurImage and
 * clears the flag. The OK button and onBack both pass the two bitmaps back through the delegate's
 * okButtonAction.
 */
package com.solvalix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

public class FacCompareView extends LinearLayout implements android.view.View.OnClickListener,
		Animation.AnimationListener {

	/**
	 * May be null; then no bitmaps are loaded, and neither OK nor onBack calls anything.
	 */
	FacCompareDelegate compareDelegate = null;
	
	RelativeLayout cfx = null;
	
	ImageView curImageView = null;
	ImageView originImageView = null;
	
	Bitmap curImage = null;
	Bitmap originImage = null;
	
	Button okBtn = null;
	
	ImagesTextButton curImageBtn = null;
	ImagesTextButton originImageBtn = null;
	
	AlphaAnimation showAnimation = null;
	AlphaAnimation hideAnimation = null;
	
	/**
	 * Set when a cross-fade starts and cleared by the first onAnimationEnd; while it is set,
	 * onClick ignores every click, including OK.
	 */
	boolean animating = false;
	/**
	 * The image the last toggle chose; it flips as soon as the click is handled, before the fade
	 * finishes.
	 */
	boolean showCurImage = true;
	
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Both animations use this listener, so this runs once per animation; it reads only
	 * showCurImage, so both calls set the same visibility.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Hides the image that was faded out, so the state still holds after the alpha animation
		// ends.
		if (showCurImage ) {
			
			curImageView.setVisibility( VISIBLE );
			originImageView.setVisibility( INVISIBLE );
			
		} else {
			
			curImageView.setVisibility( INVISIBLE );
			originImageView.setVisibility( VISIBLE );
		}
		
		animating = false;
	}
	
	public FacCompareView(Context context , FacCompareDelegate delegate ) {
		
		super( context );
		
		// Inflated with no parent and then added as this view's only child.
		cfx = (RelativeLayout)RelativeLayout.inflate( context , R.layout.factory_compare , null );
		addView(cfx);
		
		cfx.setBackgroundColor(Color.TRANSPARENT);
		
		curImageView = (ImageView)cfx.findViewById( R.id.fac_compare_cur_image);
		originImageView = (ImageView)cfx.findViewById( R.id.fac_compare_origin_image);
		// The origin image starts hidden, matching showCurImage = true and the current button
		// being selected.
		originImageView.setVisibility(INVISIBLE);
		
		okBtn = (Button)cfx.findViewById( R.id.btn_fac_compare_ok );
		okBtn.setOnClickListener(this);
		
		curImageBtn = new ImagesTextButton( context );
		curImageBtn.setOnClickListener(this);
		curImageBtn.setCoverText(getResources().getString(R.string.fac_compare_btn_current_str));
	    curImageBtn.setFrontImage( getResources().getDrawable(R.drawable.fa_compare_xq_btn) );
	    
	    // This params object is also given to originImageBtn below, so both buttons fill their own
	    // container and are centred the same way.
	    RelativeLayout.LayoutParams btParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	    btParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    curImageBtn.setLayoutParams(btParam);
	    
	    curImageBtn.setBackgroundResource(R.drawable.fac_base_bottom_img_button_selector);
	    curImageBtn.setCoverTextcolor(Color.WHITE);
	    curImageBtn.setSelected( true );
	    curImageBtn.setTextPosition( 2 );
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // Scales the text by screen density, e.g. density 2.0 gives 10 * 2.0 = 20.
	    curImageBtn.setCoverTextSize(10*dm.density);
		RelativeLayout curImageSuper = (RelativeLayout)cfx.findViewById( R.id.btn_fac_compare_cur_super );
		curImageSuper.addView(curImageBtn);
		 
		originImageBtn = new ImagesTextButton( context );
		originImageBtn.setOnClickListener(this);
		originImageBtn.setCoverText(getResources().getString(R.string.fac_compare_btn_origin_str));
	    originImageBtn.setFrontImage(getResources().getDrawable(R.drawable.fa_compare_qy_btn));
	    originImageBtn.setLayoutParams(btParam);
	    originImageBtn.setBackgroundResource(R.drawable.fac_base_bottom_img_button_selector);
	    originImageBtn.setCoverTextcolor(Color.WHITE);
	    originImageBtn.setSelected( false );
	    originImageBtn.setCoverTextSize(10*dm.density);
	    originImageBtn.setTextPosition( 2 );
		RelativeLayout originImageSuper = (RelativeLayout)cfx.findViewById( R.id.btn_fac_compare_origin_super );
		originImageSuper.addView(originImageBtn);
		
		// Fade in from alpha 0 to 1 over 500 ms, played once, reporting to this view.
		if( showAnimation == null ) {
			
			showAnimation = new AlphaAnimation(0, 1);
			showAnimation.setDuration(500);
			showAnimation.setRepeatCount(0);
			showAnimation.setAnimationListener(this);
		}
		
		if (hideAnimation == null) {
			
			hideAnimation = new AlphaAnimation(1, 0);
			hideAnimation.setDuration(500);
			hideAnimation.setRepeatCount(0);
			hideAnimation.setAnimationListener(this);
		}
		
		compareDelegate = delegate;
		// Fetches both bitmaps once; later changes in the delegate are not picked up.
		if( compareDelegate != null ) {
			curImage = compareDelegate.getCurrentBitmapToCompare();
			curImageView.setImageBitmap( curImage );
			
			originImage = compareDelegate.getOriginBitmapToCompare();
			originImageView.setImageBitmap( originImage );
		}
	}
	
	/**
	 * Same hand-off as the OK button, but it does not check the animating flag.
	 */
	public void onBack() {
		
		if( compareDelegate != null ) 
			compareDelegate.okButtonAction(curImage, originImage);
	}
	
	@Override
	public void onClick(View b) {
		
		if( animating )
			return;
		
		if (b == okBtn ) {
			
			if( compareDelegate != null )
				compareDelegate.okButtonAction( curImage , originImage );
		} else if( b == curImageBtn ) {
			
			// A click on the button that is already selected does nothing.
			if( !showCurImage ) {
				
				curImageView.startAnimation(showAnimation);
		        originImageView.startAnimation(hideAnimation);
		        showCurImage = true;
		        animating = true;
		        
		        curImageBtn.setSelected(true);
		        originImageBtn.setSelected(false);
			}
			
		} else if( b == originImageBtn ) {
			
			if (showCurImage) {
				
				// Fades the current image out and the origin in at the same time, then swaps which
				// button is selected.
				curImageView.startAnimation(hideAnimation);
		        originImageView.startAnimation(showAnimation);
		        showCurImage = false;
		        animating = true;
		        
		        curImageBtn.setSelected(false);
		        originImageBtn.setSelected(true);
			}
			
		}
	}
}
