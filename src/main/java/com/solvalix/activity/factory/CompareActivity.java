/*
 * Shows a full-screen comparison of an edited image against its original and lets the user switch
 * between them with a cross-fade. onCreate loads both bitmaps from the paths in the launching
 * intent's extras into two stacked image views, and builds two custom buttons plus a shared pair
 * of 500 ms alpha animations. onClick starts the fade and flips showCurImage and animating, and
 * onAnimationEnd then fixes each view's final visibility and clears animating. onDestroy recycles
 * the bitmaps, except a current image that is the same object as the global modify bitmap.
 */
package com.solvalix.activity.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvalix.data.GlobalShareDO;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.service.BaseImageService;

public class CompareActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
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
     * Set on each click that starts a fade and cleared in onAnimationEnd; while true, onClick
     * ignores every button, including OK.
     */
    boolean animating = false;
    /**
     * True when the current image is the one on show. It starts true to match the original view
     * being hidden and the current button being selected in onCreate.
     */
    boolean showCurImage = true;

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        // Paired with the stop call in onStop, so a session covers exactly the time the activity
        // is visible.
        Utility.flurryStartSession(this);
        Utility.flurryLogEvent("fac_compare", "CompareActivity");
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        Utility.flurryStopSession(this);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.factory_compare);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.gc();
        this.curImageView = (ImageView) findViewById(R.id.fac_compare_cur_image);
        this.originImageView = (ImageView) findViewById(R.id.fac_compare_origin_image);
        // Only the current image shows at first, matching showCurImage being true.
        this.originImageView.setVisibility(View.INVISIBLE);
        this.okBtn = (Button) findViewById(R.id.btn_fac_compare_ok);
        this.okBtn.setOnClickListener(this);
        this.curImageBtn = new ImagesTextButton(this);
        this.curImageBtn.setOnClickListener(this);
        this.curImageBtn.setCoverText(getResources().getString(R.string.fac_compare_btn_current_str));
        this.curImageBtn.setFrontImage(getResources().getDrawable(R.drawable.fa_compare_xq_btn));
        // The same LayoutParams object is reused for the original-image button below, so changing
        // it here affects both buttons.
        RelativeLayout.LayoutParams btParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        btParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.curImageBtn.setLayoutParams(btParam);
        this.curImageBtn.setBackgroundResource(R.drawable.fac_base_bottom_img_button_selector);
        this.curImageBtn.setCoverTextcolor(Color.WHITE);
        this.curImageBtn.setSelected(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scales a base size of 10 by screen density; for example, density 1.5 gives 15 and
        // density 2.0 gives 20.
        this.curImageBtn.setCoverTextSize(10.0f * metrics.density);
        RelativeLayout curImageSuper = (RelativeLayout) findViewById(R.id.btn_fac_compare_cur_super);
        curImageSuper.addView(this.curImageBtn);
        this.originImageBtn = new ImagesTextButton(this);
        this.originImageBtn.setOnClickListener(this);
        this.originImageBtn.setCoverText(getResources().getString(R.string.fac_compare_btn_origin_str));
        this.originImageBtn.setFrontImage(getResources().getDrawable(R.drawable.fa_compare_qy_btn));
        this.originImageBtn.setLayoutParams(btParam);
        this.originImageBtn.setBackgroundResource(R.drawable.fac_base_bottom_img_button_selector);
        this.originImageBtn.setCoverTextcolor(Color.WHITE);
        this.originImageBtn.setSelected(false);
        this.originImageBtn.setCoverTextSize(10.0f * metrics.density);
        RelativeLayout originImageSuper = (RelativeLayout) findViewById(R.id.btn_fac_compare_origin_super);
        originImageSuper.addView(this.originImageBtn);
        // The null checks mean each animation is created once, and both use this activity as their
        // listener.
        if (this.showAnimation == null) {
            this.showAnimation = new AlphaAnimation(0.0f, 1.0f);
            this.showAnimation.setDuration(500L);
            this.showAnimation.setRepeatCount(0);
            this.showAnimation.setAnimationListener(this);
        }
        if (this.hideAnimation == null) {
            this.hideAnimation = new AlphaAnimation(1.0f, 0.0f);
            this.hideAnimation.setDuration(500L);
            this.hideAnimation.setRepeatCount(0);
            this.hideAnimation.setAnimationListener(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {
                // Both paths come from intent extras. If the first load throws, the second is
                // skipped, and both views stay without a bitmap.
                this.curImage = BaseImageService.loadBigImage((String) bundle.get("curImagePath"), 640);
                this.curImageView.setImageBitmap(this.curImage);
                this.originImage = BaseImageService.loadBigImage((String) bundle.get("originImagePath"), 640);
                this.originImageView.setImageBitmap(this.originImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Android only applies the transition when it is called right after finish().
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Back is handled here, and the method returns false for every key.
            return false;
        }
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View button) {
        if (!this.animating) {
            if (button == this.okBtn) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else if (button == this.curImageBtn) {
                // A click on the button already in effect does nothing, so no animation starts and
                // animating stays false.
                if (!this.showCurImage) {
                    this.curImageView.startAnimation(this.showAnimation);
                    this.originImageView.startAnimation(this.hideAnimation);
                    this.showCurImage = true;
                    this.animating = true;
                    this.curImageBtn.setSelected(true);
                    this.originImageBtn.setSelected(false);
                }
            } else if (button == this.originImageBtn && this.showCurImage) {
                // Each view runs one of the two animations, so onAnimationEnd is called twice per
                // switch.
                this.curImageView.startAnimation(this.hideAnimation);
                this.originImageView.startAnimation(this.showAnimation);
                this.showCurImage = false;
                this.animating = true;
                this.curImageBtn.setSelected(false);
                this.originImageBtn.setSelected(true);
            }
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // showCurImage was already flipped when the click happened, so this applies the visibility
        // for the side now chosen. The first of the two end calls clears animating, and the second
        // sets the same state again.
        if (this.showCurImage) {
            this.curImageView.setVisibility(View.VISIBLE);
            this.originImageView.setVisibility(View.INVISIBLE);
        } else {
            this.curImageView.setVisibility(View.INVISIBLE);
            this.originImageView.setVisibility(View.VISIBLE);
        }
        this.animating = false;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        this.curImageView = null;
        this.originImageView = null;
        // Requires the application object to be a GlobalShareDO; otherwise this cast throws.
        GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
        // The current image is left alone if it is the same object as the shared modify bitmap,
        // because recycling it would make it unusable through the application-wide image data.
        if (this.curImage != null && this.curImage != globalDO.getImageDO().getModifyBitmap() && !this.curImage.isRecycled()) {
            this.curImage.recycle();
        }
        this.curImage = null;
        if (this.originImage != null && !this.originImage.isRecycled()) {
            this.originImage.recycle();
        }
        this.originImage = null;
        this.okBtn = null;
        this.curImageBtn = null;
        this.originImageBtn = null;
        this.showAnimation = null;
        this.hideAnimation = null;
    }
}
