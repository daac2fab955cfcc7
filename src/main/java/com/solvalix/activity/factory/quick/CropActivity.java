/*
 * Crop screen: the bottom bar holds proportion, cut and reset buttons, and these drive a CropView.
 * The proportion button opens a dialog built from an inflated layout. The dialog offers nine ratio
 * buttons, a rectangle or circle frame choice and a grid toggle. Button clicks are routed through
 * onClick: bottom buttons are matched by reference and ratio buttons by id. Radio and toggle
 * changes go through onCheckedChanged. Cutting enables the base's save button and the reset button
 * disables it.
 */
package com.solvalix.activity.factory.quick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.quick.CropFrameMask.ClipFrameType;
import com.solvalix.view.quick.CropFrameMask.ProportionType;
import com.solvalix.view.quick.CropView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class CropActivity extends FactoryBaseActivity implements CompoundButton.OnCheckedChangeListener{
    
    /**
     * Created in createTapView and held here so that clicks and checkbox changes can reach it.
     * Each use checks it for null, because onDestroy clears it.
     */
    CropView cropView = null;
    ImagesTextButton proportionButton = null;
    ImagesTextButton cutButton = null;
    ImagesTextButton resetButton = null;
    
    /**
     * Inflated once in initViews and kept for the whole activity. It becomes the content of
     * proportionDialog, which is built the first time the dialog is needed.
     */
    ScrollView proportionSelectView = null;
    AlertDialog proportionDialog = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        
    }

    @Override
    public TapDetectingView createTapView() {
        cropView = new CropView(this);
        return cropView;
    }
    
    /**
     * Wraps one ratio button in its own RelativeLayout cell for a dialog row. The button is
     * centred in the cell with a 3-pixel margin. The cell gets weight 1, so the three cells in a
     * row share its width equally. The click listener is this activity, so the button's id is what
     * onClick uses to pick the ratio.
     */
    RelativeLayout getProportionButton(ImagesTextButton btn,String coverStr){
        btn.setOnClickListener(this);
        btn.setCoverText(coverStr);
        btn.setFrontImage(getResources().getDrawable(R.drawable.fa_crop_fd_btn));
        RelativeLayout rLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams btParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btParam.setMargins(3, 3, 3, 3);
        btn.setLayoutParams(btParam);
        
        btn.setBackgroundResource(R.drawable.fac_crop_img_button_selector);
        
        btn.setCoverTextcolor(Color.WHITE);
        btn.setMaxHeight(68);
        rLayout.addView(btn);
        
        LinearLayout.LayoutParams reParam = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1 on every cell, a row of three cells splits its width into thirds, whatever
        // the text of each label.
        reParam.weight = 1.0f;
        rLayout.setLayoutParams(reParam);
        
        btn.setTextPosition(4);

        return rLayout;
    }
    
    /**
     * Builds the bottom bar first and then the proportion dialog's content. All ratio buttons and
     * check listeners are wired here, before the dialog is ever shown.
     */
    public void initViews() {
        proportionButton = new ImagesTextButton(this);
        proportionButton.setId(FTViewsID.cropIDGroup.proportionButton);
        proportionButton.setOnClickListener(this);
        // The proportion button shows the fixed label "?:?" and is never updated with the chosen
        // ratio.
        proportionButton.setCoverText("?:?");
        proportionButton.setFrontImage(getResources().getDrawable(R.drawable.fa_crop_fd_btn));
        
        cutButton = new ImagesTextButton(this);
        cutButton.setId(FTViewsID.cropIDGroup.cutButton);
        cutButton.setOnClickListener(this);
        cutButton.setCoverText(getResources().getString(R.string.FacCutBtn_Cut));
        cutButton.setFrontImage(getResources().getDrawable(R.drawable.fa_crop_cj_btn));
        
        resetButton = new ImagesTextButton(this);
        resetButton.setId(FTViewsID.cropIDGroup.resetButton);
        resetButton.setOnClickListener(this);
        resetButton.setCoverText(getResources().getString(R.string.FacCutBtn_Reset));
        resetButton.setFrontImage(getResources().getDrawable(R.drawable.fa_crop_cjjm_fh_btn));
        
        List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
        buttonList.add(proportionButton);
        buttonList.add(cutButton);
        buttonList.add(resetButton);
        
        // The three buttons are handed over in the order proportion, cut, reset, which is the
        // order the base's bottom row receives them.
        getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
        
            LayoutInflater factory = LayoutInflater.from(this);
            // Inflated with no parent, so the view is free to become the dialog's content in
            // showProportionView.
            proportionSelectView = (ScrollView)factory.inflate(R.layout.factory_crop_proportion, null);
            RadioButton radioRect = (RadioButton)proportionSelectView.findViewById(R.id.fac_crop_proportion_radio_rect);
            // The two radio buttons report both checking and unchecking here. onCheckedChanged
            // ignores the unchecked calls.
            radioRect.setOnCheckedChangeListener(this);
            
            RadioButton radioCircle = (RadioButton)proportionSelectView.findViewById(R.id.fac_crop_proportion_radio_circle);
            radioCircle.setOnCheckedChangeListener(this);
            // proportion button ids, matched in onClick
            ImagesTextButton btn1to1 = new ImagesTextButton(this);
            btn1to1.setId(FTViewsID.cropIDGroup.fac_crop_proportion_1to1);
            
            
            ImagesTextButton btn2to3 = new ImagesTextButton(this);
            btn2to3.setId(FTViewsID.cropIDGroup.fac_crop_proportion_2to3);
            ImagesTextButton btn3to2 = new ImagesTextButton(this);
            btn3to2.setId(FTViewsID.cropIDGroup.fac_crop_proportion_3to2);
            
            ImagesTextButton btn3to4 = new ImagesTextButton(this);
            btn3to4.setId(FTViewsID.cropIDGroup.fac_crop_proportion_3to4);
            ImagesTextButton btn4to3 = new ImagesTextButton(this);
            btn4to3.setId(FTViewsID.cropIDGroup.fac_crop_proportion_4to3);
            
            ImagesTextButton btn9to16 = new ImagesTextButton(this);
            btn9to16.setId(FTViewsID.cropIDGroup.fac_crop_proportion_9to16);
            ImagesTextButton btn16to9 = new ImagesTextButton(this);
            btn16to9.setId(FTViewsID.cropIDGroup.fac_crop_proportion_16to9);
            
            ImagesTextButton btnSize = new ImagesTextButton(this);
            btnSize.setId(FTViewsID.cropIDGroup.fac_crop_proportion_size);
            ImagesTextButton btnFree = new ImagesTextButton(this);
            btnFree.setId(FTViewsID.cropIDGroup.fac_crop_proportion_free);
            
            
            // Three rows of three: 1:1, 2:3, 3:2 on the first row; 3:4, 4:3, 9:16 on the second;
            // 16:9, image size and free on the third.
            LinearLayout line1Layout = (LinearLayout)proportionSelectView.findViewById(R.id.fac_crop_proportion_btn_line1);
            line1Layout.addView(getProportionButton(btn1to1,"1:1"));
            line1Layout.addView(getProportionButton(btn2to3,"2:3"));
            line1Layout.addView(getProportionButton(btn3to2,"3:2"));
            
            LinearLayout line2Layout = (LinearLayout)proportionSelectView.findViewById(R.id.fac_crop_proportion_btn_line2);
            line2Layout.addView(getProportionButton(btn3to4,"3:4"));
            line2Layout.addView(getProportionButton(btn4to3,"4:3"));
            line2Layout.addView(getProportionButton(btn9to16,"9:16"));
            
            LinearLayout line3Layout = (LinearLayout)proportionSelectView.findViewById(R.id.fac_crop_proportion_btn_line3);
            line3Layout.addView(getProportionButton(btn16to9,"16:9"));
            line3Layout.addView(getProportionButton(btnSize,getString(R.string.factory_image_size)));
            line3Layout.addView(getProportionButton(btnFree,getString(R.string.factory_free)));
            
            ToggleButton gridOnBtn = (ToggleButton)proportionSelectView.findViewById(R.id.fac_crop_proportion_toggle_gridOn);
            // The grid toggle shares the radio buttons' listener, so onCheckedChanged tells them
            // apart by id.
            gridOnBtn.setOnCheckedChangeListener(this);
    }

    
    
    
    
    
    private void showProportionView(){
        // The dialog is built once and then reused. proportionSelectView can have only one parent,
        // so a second dialog built around the same view would fail to attach it.
        if(proportionDialog == null)
        {
            proportionDialog = new AlertDialog.Builder(this)
            .setIcon(null)
            .setTitle(R.string.FacCutBtn_CropAreaTitle)
            .setView(proportionSelectView)
            .setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener() {
                // An AlertDialog button closes the dialog after its click, so this listener has
                // nothing left to do.
                public void onClick(DialogInterface dialog, int whichButton) {
                    
                }
            })
            .create();
        }
        
        proportionDialog.show();
    }
    
    @Override
    public void onClick(View v) {
        // The bottom buttons are compared by reference. The ratio buttons have no fields of their
        // own, so they are matched by their ids further down.
        if(v == proportionButton)
        {
            showProportionView();
        }
        else if(v == cutButton)
        {
            if(cropView != null)
            {
                cropView.cutImage();
                // After a cut the image differs from the opening one, so saving is allowed. Reset
                // below turns saving off again.
                enableSaveButton();
            }
        }
        else if(v == resetButton)
        {
            if(cropView != null) 
            {
                cropView.reset();
                disableSaveButton();
            }
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_1to1)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion1to1);
            // Ratio buttons live only inside proportionSelectView, which appears only in
            // proportionDialog, so the dialog exists whenever one of these branches runs.
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_2to3)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion2to3);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_3to2)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion3to2);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_3to4)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion3to4);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_4to3)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion4to3);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_9to16)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion9to16);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_16to9)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportion16to9);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_size)
        {
            // The image-size button maps to kType_proportionNow, and the free button below maps to
            // kType_proportionAll.
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportionNow);
            proportionDialog.dismiss();
        }
        else if(v.getId() == FTViewsID.cropIDGroup.fac_crop_proportion_free)
        {
            if(cropView != null) cropView.resetClipPointsWithProportion(ProportionType.kType_proportionAll);
            proportionDialog.dismiss();
        }
        else
        {
            // Any other view, such as the base's own buttons, is handled by FactoryBaseActivity.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped after super.onDestroy so the views, dialog and crop view can be
        // collected. System.gc only asks the runtime to collect.
        proportionButton = null;
        cutButton = null;
        resetButton = null;
        proportionDialog = null;
        proportionSelectView = null;
        cropView = null;
        System.gc();
    }

    @Override
    public void resetCurrentImage() {
        // Unlike the reset button, this path leaves the save button state unchanged.
        if(cropView != null) cropView.reset();
    }

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacCutViewController;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The grid follows the toggle in both directions, so both checking and unchecking are
        // passed on.
        if(buttonView.getId() == R.id.fac_crop_proportion_toggle_gridOn)
        {
            if(cropView != null) cropView.setShowGrid(isChecked);
        }
        else if(isChecked)
        {
            if(buttonView.getId() == R.id.fac_crop_proportion_radio_rect)
            {
                if(cropView != null) cropView.setClipFrameType(ClipFrameType.kClipFrameType_Rect);
            }
            else if(buttonView.getId() == R.id.fac_crop_proportion_radio_circle)
            {
                if(cropView != null) cropView.setClipFrameType(ClipFrameType.kClipFrameType_Arc);
            }
        }
    }

    @Override
    public String getFactoryTitle() {
        return getResources().getString(R.string.CutControllerTitle);
    }
}
