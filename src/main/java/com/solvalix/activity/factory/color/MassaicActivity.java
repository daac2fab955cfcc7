/*
 * Hosts a mosaic editing screen: a MassaicView made in createTapView takes the taps, and three
 * bottom buttons switch it between operation types 0, 1 and 2 (zoom, mosaic and eraser). Edits
 * reported by the view enable the save button, and a reset is passed on to the view.
 */
package com.solvalix.activity.factory.color;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.color.MassaicView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class MassaicActivity extends FactoryBaseActivity implements TapDetectingViewDelegate
{
    /**
     * Set in createTapView, which must run before onClick or resetCurrentImage use it.
     */
    MassaicView massaicView = null;

    ImagesTextButton zoomButton = null;
    ImagesTextButton mossaicButton = null;
    ImagesTextButton eraserButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Builds the three mode buttons after the base setup; the zoom button starts selected.
        initViews();
    }

    @Override
    public TapDetectingView createTapView()
    {
        // Kept in a field so clicks and resets can reach the view without casting.
        massaicView = new MassaicView(this);
        massaicView.setTapDetectingViewDelegate(this);
        return massaicView;
    }

    private void initViews()
    {
        zoomButton = new ImagesTextButton(this);
        zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
        zoomButton.setOnClickListener(this);
        zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
        
        mossaicButton = new ImagesTextButton(this);
        mossaicButton.setCoverText(getResources().getString(R.string.FacMosaicsBtn_Mosaics));
        mossaicButton.setOnClickListener(this);
        mossaicButton.setFrontImage(getResources().getDrawable(R.drawable.fa_mosaics_tyjm_hb_btn));

        eraserButton = new ImagesTextButton(this);
        eraserButton.setCoverText(getResources().getString(R.string.FacMosaicsBtn_Eraser));
        eraserButton.setOnClickListener(this);
        eraserButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_xpc_btn));

        List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
        buttonList.add(zoomButton);
        buttonList.add(mossaicButton);
        buttonList.add(eraserButton);

        LinearLayout bottomView = makeBottomLinearLayoutWithButtons(buttonList);
        getBottomButtonLayout().addView(bottomView);
        
        setSelectedButton(zoomButton);
    }

    @Override
    public void startZoomDone() {
    }    
    
    /**
     * Only clicks on views other than the three mode buttons reach the base handler, so a mode
     * button never triggers base behavior. The mode number sent to the view follows button order:
     * zoom 0, mosaic 1, eraser 2.
     */
    @Override
    public void onClick(View v)
    {
        if (v == zoomButton) {
            massaicView.changeOperationType(0);
            setSelectedButton(zoomButton);
        }
        else if (v == mossaicButton) {
            massaicView.changeOperationType(1);
            setSelectedButton(mossaicButton);
        }
        else if (v == eraserButton) {
            massaicView.changeOperationType(2);
            setSelectedButton(eraserButton);
        }
        else 
            super.onClick(v);
    }
    
    /**
     * Called back through the delegate when the view reports an edit; it only turns on saving.
     */
    @Override
    public void setHasEdited() {
        enableSaveButton();
    }
    
    @Override
    public void resetCurrentImage() {
        massaicView.reset();
    }

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacMassaicViewController;
    }
    
    @Override
    public String getFactoryTitle() {
        return getResources().getString(R.string.MassaicControllerTitle);
    }
}
