/*
 * Hosts a drawing screen whose tap view paints a chosen effect, with a bottom bar of three mode
 * buttons and a sliding strip of effect thumbnails. At creation the effect list is read from an
 * XML resource into drawfxPages; that order fixes each thumbnail's position and view id. The
 * bottom buttons are built after that. Picking the effects button puts the view in mode 1 and
 * shows the strip. Tapping a thumbnail records its index in curSelectedEffect and passes its
 * effect id to the view. The save button's look and action depend on the app version value.
 */
package com.solvalix.activity.factory.color;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.data.ColorFXDO;
import com.solvalix.service.AppVersionService;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.color.DrawFXView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.support.SolvalixSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawFXActivity extends FactoryBaseActivity implements TapDetectingViewDelegate
{
    /**
     * Panel that holds the effect strip; it is hidden except while the effects mode is active.
     */
    private RelativeLayout subviewLayout;
    /**
     * Created once on first display and kept, so later displays re-attach the same view and its
     * adapter.
     */
    private RecyclableHorizontalScrollView effectScrollView = null;

    DrawFXView drawfxView = null;

    ImagesTextButton zoomButton = null;
    ImagesTextButton drawfxButton = null;
    ImagesTextButton eraserButton = null;

    /**
     * Filled in document order by loadEffectsList; a thumbnail's position and view id are both its
     * index here.
     */
    List<ColorFXDO> drawfxPages = new ArrayList<ColorFXDO>();
    /**
     * Index into drawfxPages of the highlighted effect; starting at 0 makes the first thumbnail
     * highlighted when the strip first appears.
     */
    int curSelectedEffect = 0;

    /**
     * Thumbnail view last highlighted, kept so the next click or reset can clear its selected
     * state.
     */
    private View curSelectedView = null;

    /**
     * The effect list must be loaded before the strip's adapter can be used, and getTapView's
     * result is cast to DrawFXView, the type createTapView builds. Unless the version value is
     * exactly "pspro", the save button gets a star background at alpha 100 of 255, about 39%
     * opaque.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadEffectsList();
        initViews();

        drawfxView = (DrawFXView)getTapView();

        String appVarsion = AppVersionService.getAppVersionValue(this);
        if (appVarsion == null || !appVarsion.contentEquals("pspro"))
        {
            saveButton.setBackgroundResource(R.drawable.fa_base_yy_star_btn);
            saveButton.getBackground().setAlpha(100); // 0~255 透明度值
        }        
    }

    /**
     * Returns an effect only when the current tag has both an "id" and an "effectName" attribute,
     * else null. A non-numeric id throws NumberFormatException out of this method. On events other
     * than a start tag, getAttributeCount returns -1, so the loop is skipped and null comes back.
     */
    ColorFXDO getColorFXDOByParser(XmlPullParser parser)
    {
        int count = parser.getAttributeCount();
        int eId = -1;
        String name = null;

        for (int index = 0; index < count; index++)
        {
            String aName = parser.getAttributeName(index);
            String aValue = parser.getAttributeValue(index);

            if (aName != null && aName.equals("id")) {
                eId = Integer.parseInt(aValue);
            }
            else if (aName != null && aName.equals("effectName")) {
                name = aValue;
            }
        }

        if (eId < 0 || name == null) {
            return null;
        }
        
        ColorFXDO result = new ColorFXDO(name, eId);
        return result;
    }

    /**
     * Every named event, start or end tag, is passed to getColorFXDOByParser. End tags yield null
     * and are skipped. Of the start tags that parse, only "DrawFX" ones are kept. On a parse or
     * I/O error the trace is printed and the effects read so far stay in the list.
     */
    private void loadEffectsList()
    {
        XmlResourceParser xrp = getResources().getXml(R.xml.drawfxeffects);
        try {

            while (xrp.next() != XmlResourceParser.END_DOCUMENT)
            {
                String tagName = xrp.getName();

                if (tagName == null)
                    continue;

                ColorFXDO fxDO = getColorFXDOByParser(xrp);
                if (fxDO == null)
                    continue; 

                if (tagName.equals("DrawFX"))
                {
                    drawfxPages.add(fxDO);
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after either catch, so the parser is closed on both the normal and the
        // checked-exception path.
        xrp.close();
    }

    /**
     * The zoom button starts selected; the effect panel starts hidden and without a background
     * until it is shown.
     */
    private void initViews()
    {
        subviewLayout = (RelativeLayout)findViewById(R.id.subviewLayout);
        subviewLayout.setBackgroundResource(R.drawable.fa_xltbg);
        subviewLayout.setVisibility(View.GONE);

        zoomButton = new ImagesTextButton(this);
        zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
        zoomButton.setOnClickListener(this);
        zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
        
        drawfxButton = new ImagesTextButton(this);
        drawfxButton.setCoverText(getResources().getString(R.string.FacFXPlusBtn_Effects));
        drawfxButton.setOnClickListener(this);
        drawfxButton.setFrontImage(getResources().getDrawable(R.drawable.fa_drawfx_effect_btn));

        eraserButton = new ImagesTextButton(this);
        eraserButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Eraser));
        eraserButton.setOnClickListener(this);
        eraserButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_xpc_btn));

        List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
        buttonList.add(zoomButton);
        buttonList.add(drawfxButton);
        buttonList.add(eraserButton);

        LinearLayout bottomView = makeBottomLinearLayoutWithButtons(buttonList);
        getBottomButtonLayout().addView(bottomView);
        
        setSelectedButton(zoomButton);
    }

    /**
     * Supplies one 100 dp thumbnail per entry in drawfxPages; items and ids are just positions.
     */
    RecyclableHorizontalScrollViewAdapter effectScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {
        @Override
        public int getCount() {
            return (drawfxPages == null) ? 0 : (0 + drawfxPages.size());
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemWidth(int position) {
            return DisplaySupport.dipToPx(DrawFXActivity.this, 100);
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {

            // Only a newly made view gets size, padding and click listener; recycled views keep
            // them and are refreshed below.
            if (view == null) {
                int width = DisplaySupport.dipToPx(DrawFXActivity.this, 100);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                view = new ImagesTextButton(DrawFXActivity.this);

                int offsetx = DisplaySupport.dipToPx(DrawFXActivity.this, 7);
                int offsety = DisplaySupport.dipToPx(DrawFXActivity.this, 10);

                view.setPadding(offsetx, offsety, offsetx, offsety);
                view.setLayoutParams(lp);

                view.setOnClickListener(effectScrollViewItemClick);

                ((ImagesTextButton)view).setBackgroundResource(R.drawable.fa_element_bg_selector);
            }

            // Tag, id, text, image and selection are reset on every call because a recycled view
            // may have shown another position.
            view.setTag(position);

            // the view id is the effect's index in drawfxPages
            view.setId(position);

            ColorFXDO res = drawfxPages.get(position);

            // Thumbnails are read from assets as "ei/<effectName>.jpg".
            Bitmap thumbMap = ProjectUtil.getBitmapFromAssetsByName("ei/" + res.getEffectName() + ".jpg", DrawFXActivity.this);
            ((ImagesTextButton)view).setCoverText(res.getEffectName());
            ((ImagesTextButton)view).setCoverTextcolor(Color.BLACK);
            ((ImagesTextButton)view).setTextPosition(3);
            
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ((ImagesTextButton)view).setCoverTextSize(14 * dm.density);
            
            // Image box in pixels from dp values; at density 2.0 the rect is (40, 20, 160, 150).
            int leftoffset = (int)(20 * dm.density);
            int topoffset = (int)(10 * dm.density);
            int rightoffset = (int)(80 * dm.density);
            int bottomoffset = (int)(75 * dm.density);
            ((ImagesTextButton)view).setFrontImageRect(new Rect(leftoffset, topoffset, rightoffset, bottomoffset));
            
            ((ImagesTextButton)view).setFrontImage(new BitmapDrawable(thumbMap));

            // Re-highlights the remembered effect and clears the flag on any recycled view that
            // showed it before.
            if (curSelectedEffect == position) {
                curSelectedView = view;
                ((ImagesTextButton)view).setSelected(true);
            }
            else {
                ((ImagesTextButton)view).setSelected(false);
            }

            return view;
        }
    };
    
    /**
     * Moves the highlight to the clicked thumbnail, then looks up its effect by view id (its list
     * index). The effect's XML id, not the position, is given to the view before it rebuilds its
     * background.
     */
    View.OnClickListener effectScrollViewItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (curSelectedView != null) {
                curSelectedView.setSelected(false);
            }

            curSelectedView = v;
            curSelectedView.setSelected(true);

            curSelectedEffect = v.getId();
            ColorFXDO res = drawfxPages.get(v.getId());

            drawfxView.selectedeffect = res.getEffectId();
            drawfxView.initBackgroundImage();
        }
    };

    /**
     * removeAllViews detaches the kept scroll view too, so the else branch re-adds it. On first
     * use the layout is inflated straight into the panel and the adapter is set once. The strip
     * then slides in from one parent width to the right over 300 ms.
     */
    public void showDrawFXEffects()
    {
        subviewLayout.removeAllViews();
        
        if (effectScrollView == null) {
            LayoutInflater factory = DrawFXActivity.this.getLayoutInflater();
            factory.inflate(R.layout.factory_element_scrollview, subviewLayout, true);

            effectScrollView = (RecyclableHorizontalScrollView)findViewById(R.id.elementScrollView);
            effectScrollView.setAdapter(effectScrollViewAdapter);
        }
        else {
            subviewLayout.addView(effectScrollView);
        }
        
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(300);
        animation.setRepeatCount(0);

        effectScrollView.startAnimation(animation);
        subviewLayout.bringToFront();        
    }
    
    /**
     * Outside the "pspro" version the normal save is not done; a version check with argument 1
     * decides whether to call into the pro app.
     */
    @Override
    protected void saveButtonAction()
    {
        String appVarsion = AppVersionService.getAppVersionValue(this);
        if (appVarsion == null || !appVarsion.contentEquals("pspro"))
        {
            if (SolvalixSupport.checkSolvalixPSProVersion(this, 1))
                SolvalixSupport.callSolvalixPSPro(this);
        }
        else
            super.saveButtonAction();
    }

    /**
     * The activity registers itself as the view's delegate so taps and edits come back here.
     */
    @Override
    public TapDetectingView createTapView()
    {
        DrawFXView view = new DrawFXView(this);
        view.setTapDetectingViewDelegate(this);
        return view;
    }

    @Override
    public void startZoomDone() {
    }    
    
    /**
     * The base handler runs first for every click. Modes 0 and 2 hide and empty the effect panel;
     * mode 1 fills it and shows it.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
         
        if (v == zoomButton) {
            drawfxView.changeOperationType(0);
            setSelectedButton(zoomButton);
            subviewLayout.removeAllViews();
            subviewLayout.setVisibility(View.GONE);
        }
        else if (v == drawfxButton) {
            drawfxView.changeOperationType(1);
            setSelectedButton(drawfxButton);
            showDrawFXEffects();
            subviewLayout.setVisibility(View.VISIBLE);
        }
        else if (v == eraserButton) {
            drawfxView.changeOperationType(2);
            setSelectedButton(eraserButton);
            subviewLayout.removeAllViews();
            subviewLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setHasEdited() {
        enableSaveButton();
    }
    
    /**
     * Clears the thumbnail highlight and sets curSelectedEffect to 0 before the view itself is
     * reset.
     */
    @Override
    public void resetCurrentImage()
    {
        if (curSelectedView != null) {
            curSelectedView.setSelected(false);
        }

        curSelectedEffect = 0;
        drawfxView.reset();
    }

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacDrawFXActivity;
    }
    
    @Override
    public String getFactoryTitle() {
        return getResources().getString(R.string.factory_drawfx);
    }    
}
