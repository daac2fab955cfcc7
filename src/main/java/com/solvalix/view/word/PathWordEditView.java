/*
 * Builds a black editor panel in code: a top bar with cancel and save buttons and a title, then a
 * preview line, a text field, and a scrolling grid of font sample buttons. Each part is placed
 * below the one before it by view id. The font grid and the preview share one FTSysFontsService,
 * whose font list and color-pair list are read by the same index. Clicking a font button restyles
 * the preview's Paint. getSelectedWordPaint and getTextEdited then hand that Paint and the typed
 * text to the caller, which learns of cancel or save through PathWordEditActions.
 */
package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalix.service.FTSysFontsService;
import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

public class PathWordEditView extends RelativeLayout implements View.OnClickListener{
	Button 				cancelButton = null;
	Button 				saveButton = null;
	RelativeLayout 		topBarLayout = null;
	TextView 			titleTextView = null;
	EditText			textInputTextView = null;
	
	PathWordEditActions	editActions = null;
	PreviewTextView		previewTextView = null;
	
	ScrollView 			fontsButtonScrollView = null;
	FTSysFontsService	fontsService = null;
	
	
	
	public PathWordEditView(Context context) {
		super(context);
		
		this.setBackgroundColor(0xFF000000);
		// The top bar must exist first, because initEditTextView reads topBarLayout.getId() for
		// the preview's BELOW rule; swapping these two calls would dereference a null
		// topBarLayout.
		initTopBarViews(context);
		initEditTextView(context);
	}
	
	/**
	 * The listener may stay null: onClick checks for it and still hides the keyboard.
	 */
	public void setPathWordEditActions(PathWordEditActions actions){
		editActions = actions;
	}
	
	/**
	 * Draws its text with its own mPaint instead of TextView's text paint, so font and gradient
	 * changes appear only through this Paint, which getCurrentPaint hands out.
	 */
	private class PreviewTextView extends TextView{
		Paint mPaint = null;
		LinearGradient mShader = null;
		
		public PreviewTextView(Context context) {
			super(context);
			// Text size 50 drawn on a baseline at y=75 needs roughly this much height to stay
			// visible.
			this.setMinimumHeight(100);
			this.setBackgroundColor(Color.TRANSPARENT);
			
			mPaint = new Paint();
			
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setTextSize(50f);
			mPaint.setColor(Color.WHITE);
		}
		
		/**
		 * The gradient runs vertically from color0 at y=0 to color1 at y=50, and MIRROR reflects
		 * it past that. Glyphs about 50 high on the baseline at 75 therefore cross the turn at
		 * y=50 and shade back toward color0 near the baseline.
		 */
		public void setShaderColor(int color0, int color1){
			mShader = new LinearGradient(0, 0, 0, 50,
				color0, color1, Shader.TileMode.MIRROR);
			mPaint.setShader(mShader);
			invalidate();
		}
		
		/**
		 * fontName is an asset path, and the typeface is loaded again on every call.
		 */
		public void setTextFont(String fontName){
			Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), fontName);
			mPaint.setTypeface(font);
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Replaces TextView drawing entirely: one line of the current text at x=0, baseline
			// y=75, with mPaint's font and gradient.
			canvas.drawText((String)this.getText(), 0, 75, mPaint);
		}
		
		public Paint getCurrentPaint(){
			return mPaint;
		}
	}
	
	private void initEditTextView(Context context){
		// Each part is built only while its field is still null, so it is created and added once.
		if(previewTextView == null){
			previewTextView = new PreviewTextView(context);
			previewTextView.setText(context.getString(R.string.factory_word_PreviewText));
			previewTextView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_preview_text_id);
			LayoutParams rparams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rparams.addRule(RelativeLayout.BELOW, topBarLayout.getId());
			
			this.addView(previewTextView, rparams);
		}
		
		if(textInputTextView == null){
			textInputTextView = new EditText(context);
			textInputTextView.setHint(context.getString(R.string.factory_word_eth));
			textInputTextView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_input_text_id);
			LayoutParams rparams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rparams.addRule(RelativeLayout.BELOW, previewTextView.getId());
			
			this.addView(textInputTextView, rparams);
		}
		
		if(fontsButtonScrollView == null){
			fontsButtonScrollView = new ScrollView(context);
			fontsButtonScrollView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_scrollview_id);
			if(fontsService == null){
				fontsService = new FTSysFontsService(context);
			}
			
			// The first font and its color pair become the preview's starting style. Both lists
			// must be non-empty, and fontColors needs a pair for every name in fontFamily, because
			// index i reads both.
			String[] fontFamily = fontsService.getArtFontFamilyList();
			int[][] fontColors = fontsService.getArtFontColors();
			previewTextView.setShaderColor(fontColors[0][0], fontColors[0][1]);
			previewTextView.setTextFont(fontFamily[0]);
			
			
			// three font buttons per row
			int lineNum = fontFamily.length/3;
			// Rounds up: 7 fonts give 7/3=2 and a remainder of 1, so 3 rows holding 3, 3 and 1
			// buttons.
			if(fontFamily.length % 3>0){
				lineNum++;
			}
			
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 makes the buttons in a row share its width equally, so a last row with one
			// button gives that button the whole width.
			param1.weight = 1;
			
			LinearLayout fontButtonsLayout = new LinearLayout(context);
			fontButtonsLayout.setOrientation(LinearLayout.VERTICAL);
			for(int i=0; i<lineNum; i++){
				LinearLayout buttonLayout = new LinearLayout(context);
				int hindex = i*3;
				
				for(int j=0; j<3; j++){
					int index = hindex+j;
					// Ends the last row early when the font count is not a multiple of three.
					if(index>fontFamily.length-1){
						break;
					}
					
					ImageButton fontButton = new ImageButton(context);
					fontButton.setBackgroundColor(Color.TRANSPARENT);
					// font index is encoded in the button id
					fontButton.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id+index);
					// onClick turns this id back into the font index.
					fontButton.setOnClickListener(this);
					
					fontButton.setImageBitmap(getFontImage(fontFamily[index], fontColors[index][0], fontColors[index][1]));
					
					buttonLayout.addView(fontButton, param1);
				}
				
				fontButtonsLayout.addView(buttonLayout, param1);
			}
			
			
			fontsButtonScrollView.addView(fontButtonsLayout);
			
			LayoutParams rparams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rparams.addRule(RelativeLayout.BELOW, textInputTextView.getId());
			
			this.addView(fontsButtonScrollView, rparams);
		}
	}
	
	
	/**
	 * Renders "abc" centered at x=50 with baseline 50 on a 100x60 bitmap, using the same vertical
	 * gradient as the preview, so each button shows its font in its own colors.
	 */
	private Bitmap getFontImage(String fontName, int color0, int color1){
		Bitmap fontBitmap = Bitmap.createBitmap(100,60,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(fontBitmap);
		Paint paint = new Paint(); 
		paint.setAntiAlias(true); 
		
		Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), fontName);
		paint.setColor(Color.WHITE);
		paint.setTypeface(font);
		paint.setTextSize(40f);
		paint.setTextAlign(Paint.Align.CENTER);
		
		LinearGradient shader = new LinearGradient(0, 0, 0, 50,
				color0, color1, Shader.TileMode.MIRROR);
		paint.setShader(shader);
		canvas.drawText("abc", 50, 50, paint);
		
		return fontBitmap;
	}
	
	/**
	 * Builds a bar holding save on the right, cancel on the left and the title centered. The bar
	 * spans the full width and sits at the panel's top, since it has no position rule.
	 */
	private void initTopBarViews(Context context){
		if(topBarLayout == null){
			topBarLayout = new RelativeLayout(context);
			topBarLayout.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_topbar_id);
			topBarLayout.setBackgroundColor(0xFF000000);
			
			if(cancelButton == null){
				cancelButton = new Button(context);
				cancelButton.setOnClickListener(this);
				cancelButton.setText(context.getString(R.string.cancel_button_text));
			}
			
			if(saveButton == null){
				saveButton = new Button(context);
				saveButton.setOnClickListener(this);
				saveButton.setText(context.getString(R.string.fac_compare_btn_ok_str));
			}
			
			if(titleTextView == null){
				titleTextView = new TextView(context);
				titleTextView.setText(context.getString(R.string.FacWord_EditTextTitle));
				titleTextView.setTextSize(26);
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			saveButton.setGravity(Gravity.CENTER);
			topBarLayout.addView(saveButton, params);
			
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			
			cancelButton.setGravity(Gravity.CENTER);
			topBarLayout.addView(cancelButton, params);
			
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			topBarLayout.addView(titleTextView, params);
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			topBarLayout.setLayoutParams(params);
			this.addView(topBarLayout);
		}
	}
	
	/**
	 * Uses the text field's window token, so this works only while the field is attached to a
	 * window.
	 */
	void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textInputTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onClick(View button) {
		if(button == cancelButton){
			if(editActions != null){
				editActions.pathWordEditorCancel();
			}
			
			hideKeyboard();
		} else if(button == saveButton){
			if(editActions != null){
				editActions.pathWordEditorSaved();
			}
			
			hideKeyboard();
		} else if(button.getId()>=FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id){
			int buttonID = button.getId() - FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id;
			
			// The lists are read again from the service on each click, so their order must match
			// the order used when the buttons were built.
			String[] fontFamily = fontsService.getArtFontFamilyList();
			int[][] fontColors = fontsService.getArtFontColors();
			
			previewTextView.setTextFont(fontFamily[buttonID]);
			previewTextView.setShaderColor(fontColors[buttonID][0], fontColors[buttonID][1]);
		}
	}
	
	/**
	 * Returns the preview's live Paint, not a copy, so it reflects the last font clicked.
	 */
	public Paint getSelectedWordPaint(){
		
		return previewTextView.getCurrentPaint();
	}
	
	/**
	 * The result comes from the input field, not from the preview's text.
	 */
	public String getTextEdited(){
		Editable editable = textInputTextView.getText();
		return editable.toString();
	}
}
