/*
 * Distort screen: a DistortView works in one of two modes, and the bottom bar has a zoom button
 * and a power button to switch between them. The power button also slides a strength panel into
 * the options area and back out, using two 300 ms animations. The animation listener is where the
 * panel's visible state changes. While an animation runs, the animating flag makes onClick ignore
 * every click. Moving the panel's seek bar sets the distortion power. The screen opens in power
 * mode with the panel shown and saving enabled.
 */
package com.solvalix.activity.factory.quick;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.quick.DistortView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class DistortActivity extends FactoryBaseActivity implements Animation.AnimationListener, SeekBar.OnSeekBarChangeListener{

    DistortView distortView = null;
    
    ImagesTextButton zoomButton = null;
    ImagesTextButton powerButton = null;
    
    RelativeLayout optionsLayout = null;
    
    RelativeLayout powerLayout = null;
    SeekBar powerSeekBar = null;
    TextView minusTextView = null;
    TextView plusTextView = null;
    
    /**
     * Becomes true only when the show animation ends and false only when the hide animation ends.
     * It does not change while the panel is sliding.
     */
    boolean powerLayoutShowing = false;
    
    /**
     * Both animations move the panel vertically by its parent's full height. Hide goes from 0 to
     * 1.0, pushing the panel down out of view, and show runs the same path in reverse.
     */
    TranslateAnimation hidePowerLayoutAnimation = null;
    TranslateAnimation showPowerLayoutAnimation = null;
    
    /**
     * Set when either animation starts and cleared in onAnimationEnd. This keeps a second click
     * from starting another slide before the first one finishes.
     */
    private boolean animating = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        
        if(hidePowerLayoutAnimation == null)
        {
            // Built once per activity and reused for every hide. onAnimationEnd tells the two
            // animations apart by reference.
            hidePowerLayoutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
            hidePowerLayoutAnimation.setDuration(300);
            hidePowerLayoutAnimation.setRepeatCount(0);
            hidePowerLayoutAnimation.setAnimationListener(this);
        }
        
        if(showPowerLayoutAnimation == null)
        {
            showPowerLayoutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f); 
            showPowerLayoutAnimation.setAnimationListener(this);
            showPowerLayoutAnimation.setDuration(300);
            showPowerLayoutAnimation.setRepeatCount(0);
        }
        
        // 1: power operation
        distortView.changeOperationType(1);
        
        // Builds the panel and starts sliding it in. powerLayoutShowing turns true only when that
        // animation ends.
        showPowerOptionView();
        
        setSelectedButton(powerButton);
        // The opening image can be saved at once, with no edit needed first.
        enableSaveButton();
    }

    @Override
    public TapDetectingView createTapView() {
        distortView = new DistortView(this);
        return distortView;
    }
    
    private void initViews() {
        zoomButton = new ImagesTextButton(this);
        zoomButton.setOnClickListener(this);
        zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
        zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
        
        powerButton = new ImagesTextButton(this);
        powerButton.setOnClickListener(this);
        powerButton.setCoverText(getString(R.string.factory_quick_distort_btn));
        powerButton.setFrontImage(getResources().getDrawable(R.drawable.fa_distort_btn));
        
        List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
        buttonList.add(zoomButton);
        buttonList.add(powerButton);
        
        getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
        
        if(optionsLayout == null)
        {
            // Looked up in the layout the base has already set up, so initViews must run after
            // super.onCreate.
            optionsLayout = (RelativeLayout)findViewById(R.id.subviewLayout);
        }
    }

    
    
    @Override
    public void onClick(View v) {
        // Every click, including the base's buttons handled by super.onClick, is dropped while the
        // panel is sliding.
        if(animating == false)
        {
            if(v == zoomButton)
            {
                // 0: drag operation
                distortView.changeOperationType(0);
                if(powerLayoutShowing)
                {
                    hidePowerOptionView();
                }
                setSelectedButton(zoomButton);
            }
            else if(v == powerButton)
            {
                distortView.changeOperationType(1);
                // The power button toggles the panel. The mode stays at power either way, and
                // hiding the panel only clears the button's selected state.
                if(powerLayoutShowing)
                {
                    hidePowerOptionView();
                    powerButton.setSelected(false);
                }
                else
                {
                    showPowerOptionView();
                    setSelectedButton(powerButton);
                }
                
            }
            else
            {
                super.onClick(v);
            }
        }
    }

    
    
    
    private void showPowerOptionView(){
        // The panel and its children are built on the first show and reused afterwards. Every show
        // adds powerLayout to optionsLayout again. This works because a finished hide removes it,
        // and clicks are blocked until that removal is done.
        if(powerLayout == null)
        {
            powerLayout = new RelativeLayout(this);
            // Translucent black, so the image stays partly visible behind the slider.
            powerLayout.setBackgroundColor(0x88000000);
            powerSeekBar = new SeekBar(this);
            powerSeekBar.setId(FTViewsID.distortActivityIDGroup.distort_power_seekbar_id);
            powerSeekBar.setOnSeekBarChangeListener(this);
            // The maximum is set before the progress. At the default maximum of 100, a progress of
            // 170 would be clamped to 100.
            powerSeekBar.setMax(200);
            // The listener is already attached, so this value is passed to onProgressChanged. With
            // 170, the power becomes (170 - 100) / 100 = 0.7, and it is applied whenever
            // distortView already exists.
            powerSeekBar.setProgress(170);
            powerSeekBar.setPadding(10, 10, 10, 10);
            
            minusTextView = new TextView(this);
            minusTextView.setId(FTViewsID.distortActivityIDGroup.minues_power_textview_id);
            minusTextView.setTextSize(17);
            minusTextView.setText("-");
            minusTextView.setPadding(10, 10, 0, 10);
            plusTextView = new TextView(this);
            plusTextView.setId(FTViewsID.distortActivityIDGroup.plus_power_textview_id);
            plusTextView.setTextSize(17);
            plusTextView.setText("+");
            plusTextView.setPadding(0, 10, 10, 10);
            
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            powerLayout.addView(minusTextView,param1);

            RelativeLayout.LayoutParams param11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The plus sign sits at the right edge, level with the minus sign at the left edge.
            param11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            param11.addRule(RelativeLayout.ALIGN_TOP, minusTextView.getId());
            powerLayout.addView(plusTextView,param11);
            
            
            RelativeLayout.LayoutParams param12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param12.addRule(RelativeLayout.ALIGN_TOP, minusTextView.getId());
            // The seek bar fills the space between the two signs, because it is placed right of
            // minus and left of plus.
            param12.addRule(RelativeLayout.RIGHT_OF, minusTextView.getId());
            param12.addRule(RelativeLayout.LEFT_OF, plusTextView.getId());
            powerLayout.addView(powerSeekBar,param12);
        }
        
        RelativeLayout.LayoutParams paramColorSpace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramColorSpace.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // New layout params on each show center the panel horizontally at full width inside
        // optionsLayout.
        optionsLayout.addView(powerLayout,paramColorSpace);
        powerLayout.startAnimation(showPowerLayoutAnimation);
        animating = true;
        // Brings the options area in front of its siblings so the panel is drawn above them.
        optionsLayout.bringToFront();
        
    }
    
    private void hidePowerOptionView(){
        // The panel stays attached during the slide. It is removed only in onAnimationEnd.
        powerLayout.startAnimation(hidePowerLayoutAnimation);
        animating = true;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation == hidePowerLayoutAnimation)
        {
            // Clears every child of optionsLayout, not just powerLayout, so the next show can
            // attach the panel again.
            optionsLayout.removeAllViews();
            powerLayoutShowing = false;
        }
        else if(animation == showPowerLayoutAnimation)
        {
            powerLayoutShowing = true;
        }
        
        
        // Cleared for both animations, which lets clicks through again.
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        if(seekBar == powerSeekBar)
        {
            // maps 0..200 to -1..1
            float power = ((float)progress - 100) / 100;
            if(distortView != null) distortView.setPower(power);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void resetCurrentImage() {
        distortView.reset();
        // The reset picture is the opening one, which can be saved as it is.
        enableSaveButton();
        // powerSeekBar exists here because onCreate always builds the panel. Setting 170 gives
        // power 0.7 again through onProgressChanged, but only if the bar held some other value,
        // since an unchanged progress is not reported.
        powerSeekBar.setProgress(170);
    }

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacDistortActivity;
    }

    

    @Override
    public String getFactoryTitle() {
        return getResources().getString(R.string.DistortControllerTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view's own objects are released first, and then every reference is dropped so the
        // activity's views and animations can be collected.
        distortView.releaseObjects();
        distortView = null;
        zoomButton = null;
        powerButton = null;
        optionsLayout = null;
        powerLayout = null;
        powerSeekBar = null;
        minusTextView = null;
        plusTextView = null;
        hidePowerLayoutAnimation = null;
        showPowerLayoutAnimation = null;
        System.gc();
    }
    
}
