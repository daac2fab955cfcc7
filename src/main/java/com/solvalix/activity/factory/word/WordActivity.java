/*
 * Builds a screen for placing text on an image: a WordView canvas from createTapView, a bottom bar
 * of zoom, color, font and add buttons, two picker panels that slide up from the bottom, and a
 * full-screen overlay for editing the selected text. onClick routes each click either by button
 * identity or, for picker buttons, by which id range the view id falls in. A picked color or font
 * goes to the WordView twice: once for the selected text and once as the default for new text. The
 * slide animations set the shared animating flag and onAnimationEnd clears it, updates the
 * panel-showing flags and re-enables the bars after the editor fades out. createTapView and
 * initViews each create the font service if it is missing, so either may run first.
 */
package com.solvalix.activity.factory.word;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.global.Constants;
import com.solvalix.service.FTSysFontsService;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.word.WordEditActions;
import com.solvalix.view.word.WordEditView;
import com.solvalix.view.word.WordView;
import com.solvalix.view.word.WordViewTapActions;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own animation listener, editor callback target and WordView tap handler, so every
 * callback in the file lands in this one object and shares its fields.
 */
public class WordActivity extends FactoryBaseActivity implements Animation.AnimationListener,WordEditActions,WordViewTapActions{
	
	ImagesTextButton zoomButton = null;
	ImagesTextButton colorButton = null;
	ImagesTextButton fontButton = null;
	ImagesTextButton addButton = null;
	WordView wordView = null;
	WordEditView editView = null;
	
	AlphaAnimation showEditViewAnimation = null;
	AlphaAnimation hideEditViewAnimation = null;
	
	RelativeLayout optionsLayout = null;
	LinearLayout colorsLayout = null;
	/**
	 * Becomes true only when the show animation ends and false only when the hide animation ends,
	 * so it stays unchanged during the slide itself.
	 */
	boolean colorsLayoutShowing = false;
	TranslateAnimation hideColorsLayoutAnimation = null;
	TranslateAnimation showColorsLayoutAnimation = null;
	
	LinearLayout fontsLayout = null;
	boolean fontsLayoutShowing = false;
	TranslateAnimation hideFontsLayoutAnimation = null;
	TranslateAnimation showFontsLayoutAnimation = null;
	
	/**
	 * Set when a panel slide starts and cleared in onAnimationEnd; onClick returns early while it
	 * is true, so a panel cannot be toggled halfway through a slide.
	 */
	private boolean animating = false;
	
	FTSysFontsService fontsService = null;
	
	/**
	 * Runs after super.onCreate because initViews and initEditView both look up layout views by
	 * id; the animations are needed only by later clicks and taps, so they are built last.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);		
		
		initViews();
		initEditView();
		initAnimations();
	}
	
	/**
	 * Each animation is built once behind a null check. The editor fades over 500 ms and the
	 * panels slide over 300 ms. The editor's show fade has no listener, so its end never reaches
	 * onAnimationEnd.
	 */
	private void initAnimations(){
		if(showEditViewAnimation == null){
			showEditViewAnimation = new AlphaAnimation(0.0f, 1.0f);
			showEditViewAnimation.setDuration(500);
			showEditViewAnimation.setRepeatCount(0);
		}
		
		if(hideEditViewAnimation == null){
			hideEditViewAnimation = new AlphaAnimation(1.0f, 0.0f);
			hideEditViewAnimation.setDuration(500);
			hideEditViewAnimation.setRepeatCount(0);
			hideEditViewAnimation.setAnimationListener(this);
		}
		
		if(hideColorsLayoutAnimation == null){
			// Moves from its resting place (y offset 0) down by one full parent height (1.0),
			// which slides the panel off the bottom edge.
			hideColorsLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
															   Animation.RELATIVE_TO_PARENT, 0.0f,
															   Animation.RELATIVE_TO_PARENT, 0.0f,
															   Animation.RELATIVE_TO_PARENT, 1.0f);
			hideColorsLayoutAnimation.setDuration(300);
			hideColorsLayoutAnimation.setRepeatCount(0);
			hideColorsLayoutAnimation.setAnimationListener(this);
		}
		
		if(showColorsLayoutAnimation == null){
			// The reverse of the hide slide: it starts one parent height below and ends at offset
			// 0.
			showColorsLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					   										   Animation.RELATIVE_TO_PARENT, 0.0f,
					   										   Animation.RELATIVE_TO_PARENT, 1.0f,
					   										   Animation.RELATIVE_TO_PARENT, 0.0f);
			showColorsLayoutAnimation.setAnimationListener(this);
			showColorsLayoutAnimation.setDuration(300);
			showColorsLayoutAnimation.setRepeatCount(0);
		}
		
		if(hideFontsLayoutAnimation == null){
			// Same downward slide as the color panel, but it is a separate object so
			// onAnimationEnd can tell the two panels apart by identity.
			hideFontsLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
															  Animation.RELATIVE_TO_PARENT, 0.0f,
															  Animation.RELATIVE_TO_PARENT, 0.0f,
															  Animation.RELATIVE_TO_PARENT, 1.0f);
			hideFontsLayoutAnimation.setDuration(300);
			hideFontsLayoutAnimation.setRepeatCount(0);
			hideFontsLayoutAnimation.setAnimationListener(this);
		}
		
		if(showFontsLayoutAnimation == null){
			showFontsLayoutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					   										  Animation.RELATIVE_TO_PARENT, 0.0f,
					   										  Animation.RELATIVE_TO_PARENT, 1.0f,
					   										  Animation.RELATIVE_TO_PARENT, 0.0f);
			showFontsLayoutAnimation.setAnimationListener(this);
			showFontsLayoutAnimation.setDuration(300);
			showFontsLayoutAnimation.setRepeatCount(0);
		}
	}
	
	/**
	 * Seeds the WordView with the first DOODLE_COLORS row and the first art font, which match the
	 * starting images on colorButton and fontButton and the starting value 0 of
	 * currentSelectedColor and currentSelectedFont.
	 */
	public TapDetectingView createTapView() {
		if(fontsService == null){
			fontsService = new FTSysFontsService(this);
		}
		wordView = new WordView(this);
		wordView.setDoubleTapAction(this);
		
    	currentColorArray = Constants.DOODLE_COLORS;
    	wordView.setCurrentColor(currentColorArray[0][0], currentColorArray[0][1], currentColorArray[0][2]);
    	String[] fontFamily = fontsService.getArtFontFamilyList();
    	wordView.setCurrentFont(fontFamily[0]);
		return wordView;
	}
	
	/**
	 * Each row holds r, g, b at indices 0 to 2; the color button whose id is the start id plus n
	 * uses row n.
	 */
	int[][] currentColorArray;
	/**
	 * Creates the four bottom buttons, each with this activity as click listener so that onClick
	 * can compare the clicked view against these fields, and marks zoom as the selected button.
	 */
	private void initViews(){
		zoomButton = new ImagesTextButton(this);
		zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
		
		colorButton = new ImagesTextButton(this);
		colorButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Color));
		colorButton.setOnClickListener(this);
		if(fontsService == null){
			fontsService = new FTSysFontsService(this);
		}
		// The starting swatch uses the first DOODLE_COLORS row, the same color createTapView gives
		// the WordView.
		colorButton.setFrontImage(ProjectUtil.getColorBtnImage(Constants.DOODLE_COLORS[0][0],Constants.DOODLE_COLORS[0][1],Constants.DOODLE_COLORS[0][2]));
		
		fontButton = new ImagesTextButton(this);
		fontButton.setCoverText(getResources().getString(R.string.FacWord_fontBtn));
		fontButton.setOnClickListener(this);
		String[] fontFamily = fontsService.getArtFontFamilyList();
		// The button face is "abc" drawn in the first art font, matching the WordView's starting
		// font.
		fontButton.setFrontImage(getFontBtnImage(fontFamily[0]));
		
		addButton = new ImagesTextButton(this);
		addButton.setCoverText(getResources().getString(R.string.FacWord_Add));
		addButton.setOnClickListener(this);
		addButton.setFrontImage(getResources().getDrawable(R.drawable.fa_text_wzsl_zj_btn));
		
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(colorButton);
		buttonList.add(fontButton);
		buttonList.add(addButton);
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
		
		// Both picker panels are added to this layout later, so it must be found before either
		// panel is shown.
		if(optionsLayout == null){
			optionsLayout = (RelativeLayout) this.findViewById(R.id.subviewLayout);
		}
		
		setSelectedButton(zoomButton);
	}

	/**
	 * The editor fills winRootLayout and starts INVISIBLE; handleDoubleTap opens it only from
	 * INVISIBLE, so this starting state is what lets the first double tap work.
	 */
	private void initEditView(){
		if(editView == null){
			editView = new WordEditView(this);
			editView.setWordEditActions(this);
			RelativeLayout winRootLayout = (RelativeLayout) this.findViewById(R.id.winRootLayout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			editView.setLayoutParams(params);
			winRootLayout.addView(editView);
			editView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Draws a 32x32 swatch: a black circle at alpha 200 centered at (17,17) with radius 15, then
	 * the color circle at (16,16), so a one-pixel shadow shows at the lower right.
	 */
	private Bitmap getColorImage(int r,int g, int b){
		Bitmap colorBitmap = Bitmap.createBitmap(32,32, Bitmap.Config.ARGB_8888 );  
		Canvas canvas = new Canvas(colorBitmap);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(200, 0, 0, 0);
		
		// shadow circle, then the color circle on top
		canvas.drawCircle(17,17,15,paint);
		
		paint.setARGB(255, r, g, b);
		canvas.drawCircle(16,16,15,paint);
		return colorBitmap;
	}
	
	/**
	 * Only starts the slide; the panel becomes invisible and colorsLayoutShowing turns false in
	 * onAnimationEnd. colorsLayout must already exist from showColorsOptionView.
	 */
	void hideColorsOptionView(){
		colorsLayout.startAnimation(hideColorsLayoutAnimation);
		animating = true;
	}
	
	/**
	 * The panel is built on first use and reused afterwards, so button selection set later in
	 * onClick carries over between openings.
	 */
	private void showColorsOptionView(){
		if(colorsLayout == null){
			colorsLayout = new LinearLayout(this);
			colorsLayout.setOrientation(LinearLayout.VERTICAL);
			colorsLayout.setBackgroundColor(0x88000000);
			
			currentColorArray = Constants.DOODLE_COLORS;
			
			// Six swatches per row: for example 24 colors gives 24 / 6 = 4 rows.
			int lineNum = currentColorArray.length / 6;
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param1.weight=1;
			int index = 0;
			for(int i=0;i<lineNum;i++){
				LinearLayout lineButtons = new LinearLayout(this);
				int hindex = i * 6;
				for(int w=0;w<6;w++){
					if(index <= currentColorArray.length-1){
						ImageButton colorButton = new ImageButton(this);
						// Index is row times six plus column, so row 2, column 3 gives 15; onClick
						// later recovers 15 by subtracting the start id from the button id.
						index =  hindex + w;
						// color buttons use ids starting at 917505
						colorButton.setId(FTViewsID.wordActivityIDGroup.color_list_buttons_start_id+index);
						colorButton.setOnClickListener(this);
						colorButton.setBackgroundResource(R.drawable.fac_drawbase_button_selector);
						colorButton.setImageBitmap(getColorImage(currentColorArray[index][0],currentColorArray[index][1],currentColorArray[index][2]));
						// Highlights the swatch matching currentSelectedColor when the panel is
						// first built; later changes are handled in onClick.
						if(index == currentSelectedColor)colorButton.setSelected(true);
						else{
							colorButton.setSelected(false);
						}
						lineButtons.addView(colorButton,param1);
					}
				}
				colorsLayout.addView(lineButtons,param1);
			}
			
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// RelativeLayout.TRUE turns on the rule. The panel is centered and pinned
			// to the bottom, where the slide animations start and end.
			param2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			optionsLayout.addView(colorsLayout, param2);
		}
		// Shown again on every open; bringToFront then raises optionsLayout so the panel draws
		// above its sibling views.
		colorsLayout.setVisibility(View.VISIBLE);
		colorsLayout.startAnimation(showColorsLayoutAnimation);
		animating = true;
		optionsLayout.bringToFront();
	}
	
	/**
	 * Draws "abc" in black at size 20 into a 60x30 bitmap, centered at x 30 on baseline 23. The
	 * typeface is loaded with createFromAsset, so each font name must be an asset path.
	 */
	private Bitmap getFontImage(String fontName){
		Bitmap fontBitmap = Bitmap.createBitmap(60,30, Bitmap.Config.ARGB_8888 );  
		Canvas canvas = new Canvas(fontBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Typeface font = Typeface.createFromAsset(this.getAssets(),fontName); 
		paint.setColor(Color.BLACK);
		paint.setTypeface(font);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("abc", 30, 23, paint);
		return fontBitmap;
	}
	
	/**
	 * Same sample text for the bottom button, in white at size 40 on a 90x50 bitmap centered at x
	 * 45 with baseline 35, wrapped as a Drawable for setFrontImage.
	 */
	private Drawable getFontBtnImage(String fontName){
		Bitmap colorBitmap = Bitmap.createBitmap(90,50, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(colorBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		
		Typeface font = Typeface.createFromAsset(this.getAssets(),fontName); 
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);

		canvas.drawText("abc", 45, 35, paint);
		Drawable drawable = new BitmapDrawable(colorBitmap);
		return drawable;
	}
	
	/**
	 * Mirrors hideColorsOptionView: fontsLayout must already exist, and the visibility and flag
	 * change happen when the slide ends.
	 */
	private void hideFontsOptionView(){
		fontsLayout.startAnimation(hideFontsLayoutAnimation);
		animating = true;
	}	
	/**
	 * Indexes of the highlighted swatch and font; onClick uses them to find the previous button by
	 * id and clear its selected state.
	 */
	int currentSelectedColor = 0;
	int currentSelectedFont = 0;
	private void showFontsOptionView(){
		if(fontsLayout == null){
			fontsLayout = new LinearLayout(this);
			fontsLayout.setOrientation(LinearLayout.VERTICAL);
			fontsLayout.setBackgroundColor(0x88000000);
			
			String[] fontFamily = fontsService.getArtFontFamilyList();
			
			// Five fonts per row, rounded up: 12 fonts gives 12 / 5 = 2 plus 1 for the remainder,
			// so 3 rows with two buttons in the last.
			int lineNum = fontFamily.length / 5;
			if(fontFamily.length % 5>0){
				lineNum+=1;
			}
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param1.weight=1;
			
			LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param11.weight=1;
			
			int index=0;
			for(int i=0;i<lineNum;i++){
				LinearLayout lineButtons = new LinearLayout(this);
				int hindex = i * 5;
				for(int w=0;w<5;w++){
					index = hindex + w;
					// Stops the last row once every font has a button, so a short final row gets
					// no empty slots.
					if(index > fontFamily.length-1)break;
					ImageButton fontButton = new ImageButton(this);
					// font buttons use ids starting at 921601
					fontButton.setId(FTViewsID.wordActivityIDGroup.font_list_buttons_start_id+index);
					fontButton.setOnClickListener(this);
					fontButton.setBackgroundResource(R.drawable.fac_drawbase_button_selector);
					fontButton.setImageBitmap(getFontImage(fontFamily[index]));
					if(currentSelectedFont == index)fontButton.setSelected(true);
					// Buttons in rows before the last two use the fill-width params; buttons in
					// the last two rows use wrap-content params. With 3 rows, only row 0 fills.
					if(i<lineNum - 2)lineButtons.addView(fontButton,param1);
					else{
						lineButtons.addView(fontButton,param11);
					}
				}
				fontsLayout.addView(lineButtons,param1);
			}
			
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			param2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			optionsLayout.addView(fontsLayout, param2);
		}
		fontsLayout.setVisibility(View.VISIBLE);
		fontsLayout.startAnimation(showFontsLayoutAnimation);
		animating = true;
		optionsLayout.bringToFront();
	}
	
	/**
	 * Checks the four bottom buttons by identity first, then the color id range, then the font id
	 * range; any other view goes to the base class.
	 */
	@Override
	public void onClick(View v) {
		// Without this guard a second click could start another slide before onAnimationEnd has
		// updated the showing flags.
		if(animating)return ;
		if(v == zoomButton){
			wordView.changeOperationType(0);
			setSelectedButton(zoomButton);
			
		}else if(v == colorButton){
			// Closes the font panel first so that at most one picker is on screen; the font branch
			// below does the same for colors.
			if(fontsLayoutShowing){
				hideFontsOptionView();
			}
			if(colorsLayoutShowing){
				hideColorsOptionView();
				colorButton.setSelected(false);
			}else{
				showColorsOptionView();
				setSelectedButton(colorButton);
			}
		}else if(v == fontButton){
			if(colorsLayoutShowing){
				hideColorsOptionView();
			}
			if(fontsLayoutShowing){
				hideFontsOptionView();
				fontButton.setSelected(false);
			}else{
				showFontsOptionView();
				setSelectedButton(fontButton);
			}
		}else if(v == addButton){
			// Switches the WordView to operation type 1, adds a new element holding the double-tap
			// hint string, and enables saving.
			wordView.changeOperationType(1);
			wordView.addNewElement(getString(R.string.factory_word_double_tap));
			enableSaveButton();
			
		}else if(v.getId() >= FTViewsID.wordActivityIDGroup.color_list_buttons_start_id && v.getId() < FTViewsID.wordActivityIDGroup.font_list_buttons_start_id){
			int buttonID = v.getId() - FTViewsID.wordActivityIDGroup.color_list_buttons_start_id;
			wordView.setCurrentSelectedTextColor(currentColorArray[buttonID][0], currentColorArray[buttonID][1], currentColorArray[buttonID][2]);
			wordView.setCurrentColor(currentColorArray[buttonID][0], currentColorArray[buttonID][1], currentColorArray[buttonID][2]);
			// The previous swatch is found by its id, which exists because the panel was built
			// before any swatch could be clicked.
			ImageButton lastButton = (ImageButton)WordActivity.this.findViewById(currentSelectedColor + FTViewsID.wordActivityIDGroup.color_list_buttons_start_id);
			lastButton.setSelected(false);
			((ImageButton) v).setSelected(true);
			currentSelectedColor = buttonID;
			if(colorsLayoutShowing){
				hideColorsOptionView();
				colorButton.setSelected(false);
			}
			
			wordView.refreshCurSelected();
			wordView.invalidate();
			
			// Repaints the bottom color button with the chosen color so it shows the current
			// default.
			colorButton.setFrontImage(ProjectUtil.getColorBtnImage(currentColorArray[buttonID][0],currentColorArray[buttonID][1],currentColorArray[buttonID][2]));
			
		}else if(v.getId() >= FTViewsID.wordActivityIDGroup.font_list_buttons_start_id && v.getId() < FTViewsID.wordActivityIDGroup.font_list_buttons_end_id){
			int buttonID = v.getId() - FTViewsID.wordActivityIDGroup.font_list_buttons_start_id;
			// The list is fetched again and indexed by buttonID, so it must be in the same order
			// as when the panel was built.
			String[] fontFamily = fontsService.getArtFontFamilyList();
			wordView.setCurrentSelectedTextFont(fontFamily[buttonID]);
			wordView.setCurrentFont(fontFamily[buttonID]);
			
			ImageButton lastButton = (ImageButton)WordActivity.this.findViewById(currentSelectedFont + FTViewsID.wordActivityIDGroup.font_list_buttons_start_id);
			lastButton.setSelected(false);
			((ImageButton) v).setSelected(true);
			currentSelectedFont = buttonID;
			if(fontsLayoutShowing){
				hideFontsOptionView();
				fontButton.setSelected(false);
			}
			
			wordView.refreshCurSelected();
			wordView.invalidate();
			
			fontButton.setFrontImage(getFontBtnImage(fontFamily[buttonID]));
		}else
			super.onClick(v);
	}
	
	
	/**
	 * Switches all four bottom buttons together; used to lock the bar while the editor is open.
	 */
	private void setBottomBarEnabled(boolean enabled){
		zoomButton.setEnabled(enabled);
		colorButton.setEnabled(enabled);
		fontButton.setEnabled(enabled);
		addButton.setEnabled(enabled);
		
	}
	
	/**
	 * Disables the WordView and the bottom bar so taps reach only the editor; they are re-enabled
	 * in onAnimationEnd after the hide fade.
	 */
	private void showEditWordView(){
		editView.setVisibility(View.VISIBLE);
		wordView.setEnabled(false);
		setBottomBarEnabled(false);
		editView.startAnimation(showEditViewAnimation);
		editView.showKeyBoard();
	}
	
	/**
	 * Identifies the finished animation by identity. The panel slides update visibility and the
	 * showing flags, while the editor fade restores the top and bottom bars and the canvas.
	 */
	@Override
	public void onAnimationEnd(Animation anim) {
		if(anim == hideEditViewAnimation){
			setTopBarEnabled(true);
			wordView.setEnabled(true);
			setBottomBarEnabled(true);
			editView.setVisibility(View.INVISIBLE);
		}else if(anim == hideColorsLayoutAnimation){
			colorsLayout.setVisibility(View.INVISIBLE);
			colorsLayoutShowing = false;
		}else if(anim == showColorsLayoutAnimation){
			colorsLayoutShowing = true;
		}else if(anim == hideFontsLayoutAnimation){
			fontsLayout.setVisibility(View.INVISIBLE);
			fontsLayoutShowing = false;
		}else if(anim == showFontsLayoutAnimation){
			fontsLayoutShowing = true;
		}
		// Runs for every animation that reports here, including the editor's hide fade, so clicks
		// resume afterwards.
		animating = false;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	/**
	 * Fades out without copying any text, so the selected element keeps its old text.
	 */
	@Override
	public void wordEditorCancel() {
		editView.startAnimation(hideEditViewAnimation);
	}
	
	/**
	 * Copies the edited text into the selected element before fading out; re-enabling waits for
	 * the end of the fade.
	 */
	@Override
	public void wordEditorSaved() {
		wordView.setCurrentSelectedText(editView.getTextEdited());
		editView.startAnimation(hideEditViewAnimation);
	}
	
	/**
	 * Opens only when the editor is hidden; a null selected word means nothing is selected, and
	 * the editor stays closed.
	 */
	@Override
	public void handleDoubleTap() {
		if(editView.getVisibility() == View.INVISIBLE){
			String currentStr = wordView.getCurrentSelectedWord();
			if(currentStr != null){
				editView.setTextToEdit(currentStr);
				showEditWordView();
			}
		}
	}
	
	/**
	 * A tap on the canvas closes whichever picker panel is open.
	 */
	@Override
	public void handleTapingIn() {
		if(colorsLayoutShowing){
			hideColorsOptionView();
		}
		if(fontsLayoutShowing){
			hideFontsOptionView();
		}
	}
	
	@Override
	public void resetCurrentImage() {
		wordView.reset();
	}
	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacWordViewController;
	}
	
	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.AddWordControllerTitle);
	}
	
	/**
	 * Drops every view, animation and service reference after the base class tears down, then asks
	 * the runtime to collect garbage.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		zoomButton = null;
		colorButton = null;
		fontButton = null;
		addButton = null;
		wordView = null;
		editView = null;
		
		showEditViewAnimation = null;
		hideEditViewAnimation = null;
		
		optionsLayout = null;
		colorsLayout = null;
		hideColorsLayoutAnimation = null;
		showColorsLayoutAnimation = null;
		
		fontsLayout = null;
		hideFontsLayoutAnimation = null;
		showFontsLayoutAnimation = null;
		
		currentColorArray = null;
		fontsService = null;
		System.gc();
	}
}
