/*
 * Builds a drawing screen whose four bottom buttons either slide a tool panel up into
 * subviewLayout (color, pen size, eraser size) or slide it away (zoom), and switch the DrawView's
 * operation type to match: 0 for zoom, 1 for color and pen size, 2 for eraser. Each panel is
 * inflated on first use, kept in a field, and reattached on later visits. The animating flag is
 * shared by the click handler and the animation callbacks, and clicks are dropped while a slide
 * runs. Subclasses supply currentColorArray and the two abstract button drawables. Seek bar values
 * reach the DrawView only when a drag ends.
 */
package com.solvalix.activity.factory.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.draw.DrawView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryDrawBaseActivity extends FactoryBaseActivity implements SeekBar.OnSeekBarChangeListener,
        Animation.AnimationListener, TapDetectingViewDelegate
{
    
    /*!
     * @brief 颜色滚动条
     */
    protected HorizontalScrollView colorScrollView;
    
    /*!
     * @brief 尺寸选择视图
     */
    protected LinearLayout sizeLayout;
    
    /*!
     * @brief 橡皮擦选择视图
     */
    protected LinearLayout eraserLayout;
    
    /*!
     * @brief 颜色选择布局
     */
    protected LinearLayout colorLayout;
    
    /*!
     * @brief 画笔尺寸视图
     */
    protected SeekBar sizeSeekBar;
    
    /*!
     * @brief 橡皮擦尺寸视图
     */
    protected SeekBar eraserSeekBar;
    
    /*!
     * @brief 子视图布局
     */
    protected RelativeLayout subviewLayout;
    
    /*!
     * @brief 画布
     */
    protected DrawView drawView;
    
    /*!
     * @brief 颜色数组(主要是r,g,b的信息)
     */
    protected int[][] currentColorArray;
    
    /*!
     * @brief 当前滑动条进度
     */
    protected int currentSizeProgress = 30;
    
    /*!
     * @brief 当前橡皮进度
     */
    protected int currentEraserProgress = 30;
    
    /*!
     * @brief 当前选定的颜色按钮
     */
    private ImageButton selectedColorButton = null;
    
    /*!
     * @brief 动画对象(子视图显示)
     */
    private Animation showAnimation = null;
    
    /*!
     * @brief 动画对象(子视图隐藏)
     */
    private Animation hideAnimation = null;
    
    /*!
     * @brief 动画状态标志
     */
    private boolean animating = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        // The cast holds because createTapView builds a DrawView. The later steps all use
        // drawView, so it must be fetched before them.
        drawView = (DrawView) getTapView();
        // Row 0 of currentColorArray is the starting paint color, so the array must hold at least
        // one row of three components by this point or the indexing throws.
        drawView.setPaintColor(Color.rgb(currentColorArray[0][0], currentColorArray[0][1], currentColorArray[0][2]));
        // Type 0 is the same mode that zoom() sets, so the screen opens with no panel and the zoom
        // button selected.
        drawView.changeOperationType(0);
        drawView.setPaintSize(currentSizeProgress);
        
        // 创建显示动画
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, (float) 0, Animation.RELATIVE_TO_PARENT,
                (float) 0, Animation.RELATIVE_TO_PARENT, (float) 1, Animation.RELATIVE_TO_PARENT, (float) 0);
        // The show animation moves a panel from one parent height below (Y delta 1) to its place
        // (0) in 300 ms, and the hide animation does the reverse. Both report to this activity so
        // onAnimationEnd can clear animating.
        showAnimation.setDuration(300);
        showAnimation.setRepeatCount(0);
        showAnimation.setAnimationListener(this);
        
        // 创建隐藏动画
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, (float) 0, Animation.RELATIVE_TO_PARENT,
                (float) 0, Animation.RELATIVE_TO_PARENT, (float) 0, Animation.RELATIVE_TO_PARENT, (float) 1);
        hideAnimation.setDuration(300);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setAnimationListener(this);
        
        // This only asks the VM to collect garbage; the VM may ignore it.
        System.gc();
    }
    
    /*!
     * @fn public void initViews()
     * @brief 初始化子视图
     */
    public void initViews()
    {
        // 获取子视图布局和创建缩放,颜色,尺寸,橡皮擦按钮
        subviewLayout = (RelativeLayout) this.findViewById(R.id.subviewLayout);
        ImagesTextButton zoomButton = new ImagesTextButton(this);
        zoomButton.setId(FTViewsID.factoryDrawBaseIDGroup.ZOOM_BUTTON);
        zoomButton.setOnClickListener(this);
        zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
        // The zoom and eraser faces are fixed resources, while the color and size faces come from
        // the subclass.
        zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
        
        // 颜色按钮
        ImagesTextButton colorButton = new ImagesTextButton(this);
        colorButton.setId(FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON);
        colorButton.setOnClickListener(this);
        colorButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Color));
        // This face is only the initial one; picking a color in onClick replaces it with a swatch
        // of that color.
        colorButton.setFrontImage(getColorBtnDrawable());
        
        // 尺寸调节按钮
        ImagesTextButton sizeButton = new ImagesTextButton(this);
        sizeButton.setId(FTViewsID.factoryDrawBaseIDGroup.SIZE_BUTTON);
        sizeButton.setOnClickListener(this);
        sizeButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Size));
        sizeButton.setFrontImage(getSizeButtonDrawable());
        
        // 橡皮尺寸调节按钮
        ImagesTextButton eraserButton = new ImagesTextButton(this);
        eraserButton.setId(FTViewsID.factoryDrawBaseIDGroup.ERASER_BUTTON);
        eraserButton.setOnClickListener(this);
        eraserButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Eraser));
        eraserButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_xpc_btn));
        
        // 将按钮加入到数组中
        List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
        // The ids set above are the exact values onClick compares against. The list order is the
        // order passed to makeBottomLinearLayoutWithButtons.
        buttonList.add(zoomButton);
        buttonList.add(colorButton);
        buttonList.add(sizeButton);
        buttonList.add(eraserButton);
        
        // 将按钮加载到当前视图中
        getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
        
        // 设置选定按钮
        setSelectedButton(zoomButton);
    }
    
    /**
     * @brief 移动缩放
     */
    public void zoom()
    {
        // Panel views are removed only in onAnimationEnd, so they stay visible while sliding out.
        // Clicks wait for that end, which comes only when a panel is there to slide.
        subviewLayout.startAnimation(hideAnimation);
        animating = subviewLayout.getChildCount() > 0;
        // The panel slides out, but drawing mode goes back to type 0 immediately, not when the
        // animation ends.
        drawView.changeOperationType(0);
    }
    
    /**
     * 获取颜色按钮图片
     * 
     * @param red
     * @param green
     * @param blue
     * @return
     */
    private Bitmap getColorImage(int red, int green, int blue)
    {
        // Draws a 35 dp swatch with two circles of radius 15 dp: a black one at alpha 200 centered
        // at 17 dp, then the color centered at 16 dp. The 1 dp offset leaves a shadow at the lower
        // right. For example, where 1 dp is 2 px, the bitmap is 70 px, the shadow sits at (34,34)
        // and the color at (32,32) with radius 30. Both circles fit inside the bitmap.
        int size = DisplaySupport.dipToPx(this, 35);
        Bitmap colorBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(colorBitmap);
        
        // The filter clears no flags and adds anti-aliasing and bitmap filtering to every draw on
        // this canvas.
        PaintFlagsDrawFilter flagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        c.setDrawFilter(flagsDrawFilter);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setARGB(200, 0, 0, 0);
        
        int x = DisplaySupport.dipToPx(this, 17);
        int r = DisplaySupport.dipToPx(this, 15);
        c.drawCircle(x, x, r, p);
        
        p.setARGB(255, red, green, blue);
        int x1 = DisplaySupport.dipToPx(this, 16);
        c.drawCircle(x1, x1, r, p);
        return colorBitmap;
    }
    
    /**
     * @brief 颜色视图
     */
    public void showColorView()
    {
        // Whatever panel is showing is detached at once, without the hide animation, so switching
        // between panels is instant.
        subviewLayout.removeAllViews();
        if (colorScrollView == null) {
            LayoutInflater in = getLayoutInflater();
            // Passing true attaches the inflated layout to subviewLayout. That is why the lookups
            // below can find its ids through the activity.
            in.inflate(R.layout.factory_color_scrollview, subviewLayout, true);
            colorScrollView = (HorizontalScrollView) findViewById(R.id.colorScrollView);
            colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int s = DisplaySupport.dipToPx(this, 3);
            pa.setMargins(s, s, s, s);
            // Each color row becomes one button with id ColorBtnStartID + i. onClick subtracts
            // ColorBtnStartID to recover i, and it only handles ids below ColorBtnEndID.
            for (int i = 0; i < currentColorArray.length; i++) {
                ImageButton button = new ImageButton(this);
                button.setBackgroundResource(R.drawable.fac_drawbase_button_selector);
                Bitmap colorBitmap = this.getColorImage(currentColorArray[i][0], currentColorArray[i][1],
                        currentColorArray[i][2]);
                button.setImageBitmap(colorBitmap);
                button.setId(FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID + i);
                button.setLayoutParams(pa);
                button.setOnClickListener(this);
                colorLayout.addView(button, i);
                // Only on the first build with nothing selected is button 0 marked selected, which
                // keeps a non-null selectedColorButton for onClick.
                if (selectedColorButton == null && i == 0) {
                    selectedColorButton = button;
                    selectedColorButton.setSelected(true);
                }
            }
            // Resets the paint to row 0 so it matches the button just marked selected. Later
            // visits keep whatever color was last picked.
            drawView.setPaintColor(Color.rgb(currentColorArray[0][0], currentColorArray[0][1], currentColorArray[0][2]));
        } else {
            subviewLayout.addView(colorScrollView);
        }
        
        drawView.changeOperationType(1);
        drawView.setPaintSize(currentSizeProgress);
        // Sets animating so that every click waits until showAnimation ends. bringToFront keeps
        // the panel drawn above the canvas.
        colorScrollView.startAnimation(showAnimation);
        animating = true;
        subviewLayout.bringToFront();
    }
    
    /**
     * @brief 显示滑动条视图
     */
    public void showSizeView()
    {
        subviewLayout.removeAllViews();
        if (sizeLayout == null) {
            LayoutInflater in = getLayoutInflater();
            // The size and eraser panels inflate the same layout with the same ids. Because
            // removeAllViews ran first, only the new copy is attached, so findViewById returns
            // that copy and not the other panel's.
            in.inflate(R.layout.factory_draw_size_layout, subviewLayout, true);
            sizeLayout = (LinearLayout) findViewById(R.id.drawSizeLayout);
            ((TextView) findViewById(R.id.sizeType)).setText("Pen Size");
            sizeSeekBar = (SeekBar) findViewById(R.id.sizeSeekBar);
            sizeSeekBar.setOnSeekBarChangeListener(this);
        }else{
        	// The seek bar inside the reused layout keeps its own progress, and
        	// currentSizeProgress matches it from the last completed drag.
        	subviewLayout.addView(sizeLayout);
        }
        drawView.changeOperationType(1);
        // The pen size is re-applied on each visit from the value saved in onStopTrackingTouch.
        drawView.setPaintSize(currentSizeProgress);
        sizeLayout.startAnimation(showAnimation);
        animating = true;
        subviewLayout.bringToFront();
    }
    
    /**
     * @brief 显示橡皮尺寸视图
     */
    public void showEraserView()
    {
        subviewLayout.removeAllViews();
        if (eraserLayout == null) {
            LayoutInflater in = getLayoutInflater();
            // Same resource as the size panel. onStopTrackingTouch tells the two apart by
            // comparing seek bar references.
            in.inflate(R.layout.factory_draw_size_layout, subviewLayout, true);
            eraserLayout = (LinearLayout) findViewById(R.id.drawSizeLayout);
            ((TextView) findViewById(R.id.sizeType)).setText("Eraser Size");
            eraserSeekBar = (SeekBar) findViewById(R.id.sizeSeekBar);
            eraserSeekBar.setOnSeekBarChangeListener(this);
        }else{
        	subviewLayout.addView(eraserLayout);
        }
        // Type 2 is used only by this panel. The eraser width comes from currentEraserProgress,
        // not from the pen size.
        drawView.changeOperationType(2);
        drawView.setEraserSize(currentEraserProgress);
        eraserLayout.startAnimation(showAnimation);
        animating = true;
        subviewLayout.bringToFront();
    }
    
    /**
     * @see com.solvalix.activity.factory.base.FactoryBaseActivity#createTapView()
     */
    @Override
    public TapDetectingView createTapView()
    {
        DrawView view = new DrawView(this);
        // Registers this activity as the delegate of the new view.
        view.setTapDetectingViewDelegate(this);
        return view;
    }
    
    /**
     * @brief 按钮点击监听
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // While a slide is running, every click is ignored, including ids that would otherwise go
        // to super.onClick.
        if (!animating) {
            if (v.getId() == FTViewsID.factoryDrawBaseIDGroup.ZOOM_BUTTON) // 缩放
            {
                zoom();
                // The cast requires ImagesTextButton to be a Button subclass, since these ids
                // belong to the bottom buttons built in initViews.
                setSelectedButton((Button) v);
            } else if (v.getId() == FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON) // 颜色切换
            {
                showColorView();
                setSelectedButton((Button) v);
            } else if (v.getId() == FTViewsID.factoryDrawBaseIDGroup.ERASER_BUTTON) // 橡皮尺寸
            {
                showEraserView();
                setSelectedButton((Button) v);
            } else if (v.getId() == FTViewsID.factoryDrawBaseIDGroup.SIZE_BUTTON) // 绘制画笔尺寸
            {
                showSizeView();
                setSelectedButton((Button) v);
            } else if (v.getId() >= FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID && v.getId() < FTViewsID.factoryDrawBaseIDGroup.ColorBtnEndID) {
                // For example, id ColorBtnStartID + 3 gives number 3, so row 3's red, green and
                // blue become the paint color.
                int number = v.getId() - FTViewsID.factoryDrawBaseIDGroup.ColorBtnStartID;
                drawView.setPaintColor(Color.rgb(currentColorArray[number][0], currentColorArray[number][1],
                        currentColorArray[number][2]));
                // selectedColorButton is non-null here because color buttons exist only after
                // showColorView has assigned it.
                selectedColorButton.setSelected(false);
                v.setSelected(true);
                selectedColorButton = (ImageButton) v;
                // The bottom color button is found by the id set in initViews and gets a new face
                // from ProjectUtil for the picked color.
                ImagesTextButton colorButton = (ImagesTextButton) findViewById(FTViewsID.factoryDrawBaseIDGroup.COLOR_BUTTON);
                colorButton.setFrontImage(ProjectUtil.getColorBtnImage(currentColorArray[number][0],
                        currentColorArray[number][1], currentColorArray[number][2]));
                colorButton.invalidate();
            } else {
                // Ids not handled here go to the base class, but only when no animation is
                // running.
                super.onClick(v);
            }
        }
    }
    
    /**
     * Called from initViews during onCreate for the color button's starting face.
     */
    public abstract Drawable getColorBtnDrawable();
    
    /**
     * Called from initViews during onCreate for the size button's face.
     */
    public abstract Drawable getSizeButtonDrawable();
    
    /**
     * @brief 滑动进度监听
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }
    
    /**
     * @brief 开始拖动
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    
    /**
     * @brief 停止拖动
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Any seek bar other than sizeSeekBar is treated as the eraser bar. The saved progress is
        // re-applied when its panel is shown again.
        if (seekBar == sizeSeekBar) {
            drawView.setPaintSize(seekBar.getProgress());
            currentSizeProgress = seekBar.getProgress();
        } else {
            drawView.setEraserSize(seekBar.getProgress());
            currentEraserProgress = seekBar.getProgress();
        }
    }
    
    /**
     * @brief 重置当前图片
     */
    @Override
    public void resetCurrentImage()
    {
        // The work is delegated entirely to the DrawView.
        drawView.reset();
    }
    
    /**
     * @brief 动画结束
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Both animations clear the flag. Only the hide animation removes the panel, so a zoom
        // leaves the panel visible until it has slid out.
        animating = false;
        if (animation == hideAnimation) {
            subviewLayout.removeAllViews();
        }
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    @Override
    public void onAnimationStart(Animation animation)
    {
    }
    
    @Override
    public void setHasEdited()
    {
        // An edit report enables the save button.
        enableSaveButton();
    }
    
    @Override
    protected void onDestroy()
    {
        // The base teardown runs first, and then view, animation and color references are dropped
        // before another collection request.
        super.onDestroy();
        colorScrollView = null;
        colorLayout = null;
        sizeLayout = null;
        eraserLayout = null;
        sizeSeekBar = null;
        eraserSeekBar = null;
        subviewLayout = null;
        drawView = null;
        currentColorArray = null;
        selectedColorButton = null;
        showAnimation = null;
        hideAnimation = null;
        System.gc();
    }
    
}
