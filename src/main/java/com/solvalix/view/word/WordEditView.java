/*
 * Builds a simpler word editor: a top bar with drawable cancel and save buttons and a title, above
 * one transparent field with white text. setTextToEdit loads a word, and showKeyBoard raises the
 * soft keyboard for the field. Clicks on cancel or save reach the optional WordEditActions
 * callback before the keyboard is hidden, and the caller then reads the result with getTextEdited.
 */
package com.solvalix.view.word;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

public class WordEditView extends RelativeLayout implements View.OnClickListener {

	Button 			cancelButton = null;
	Button 			saveButton = null;
	RelativeLayout 	topBarLayout = null;
	TextView 		titleTextView = null;
	EditText		textInputTextView = null;
	WordEditActions editActions = null;
	
	public WordEditView(Context context) {
		super(context);
		
		// Alpha 0xFA gives a nearly opaque black backdrop.
		this.setBackgroundColor(0xFA000000);
		// The top bar comes first, because the field's BELOW rule reads topBarLayout.getId().
		initTopBarViews(context);
		initEditTextView(context);
	}
	
	private void initEditTextView(Context context){
		if(textInputTextView == null){
			textInputTextView = new EditText(context);
			textInputTextView.setBackgroundColor(0x00000000);
			textInputTextView.setTextColor(0xFFFFFFFF);
			LayoutParams rparams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			rparams.addRule(RelativeLayout.BELOW, topBarLayout.getId());
			
			this.addView(textInputTextView, rparams);
		}
	}
	
	public void setWordEditActions(WordEditActions actions){
		editActions = actions;
	}
	
	/**
	 * Flags 0 requests the keyboard without forcing it, and the field must already be created,
	 * which the constructor does.
	 */
	public void showKeyBoard(){
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(textInputTextView, 0);
	}
	
	/**
	 * Puts the word in the field (and as the hint), so getTextEdited returns it unless the user
	 * changes it.
	 */
	public void setTextToEdit(String text){
		// The hint shows the original word again if the user clears the field.
		textInputTextView.setHint(text);
		textInputTextView.setText(text);
	}
	
	public String getTextEdited(){
		Editable editable = textInputTextView.getText();
		return editable.toString();
	}
	
	private void initTopBarViews(Context context) {
		if (topBarLayout == null) {
			topBarLayout = new RelativeLayout(context);
			topBarLayout.setId(FTViewsID.wordEditIDGroup.word_edit_topbar_id);
			topBarLayout.setBackgroundResource(R.drawable.fa_base_sl_bg);

			if (cancelButton == null) {
				cancelButton = new Button(context);
				cancelButton.setOnClickListener(this);
				cancelButton.setBackgroundResource(R.drawable.fa_base_qx_btn);
			}

			if (saveButton == null) {
				saveButton = new Button(context);
				saveButton.setOnClickListener(this);
				saveButton.setBackgroundResource(R.drawable.fa_base_yy_btn);
			}

			if (titleTextView == null) {
				titleTextView = new TextView(context);
				titleTextView.setText(context.getString(R.string.FacWord_EditTextTitle));
				titleTextView.setTextSize(26);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			// Six pixels above and below keep the buttons off the edges of the bar's background.
			params.setMargins(0, 6, 0, 6);
			saveButton.setGravity(Gravity.CENTER);
			topBarLayout.addView(saveButton, params);

			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.setMargins(0, 6, 0, 6);

			cancelButton.setGravity(Gravity.CENTER);
			topBarLayout.addView(cancelButton, params);

			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			topBarLayout.addView(titleTextView, params);

			
			
			params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The bar fills the width and has no position rule, so it stays at the top of the
			// panel.
			topBarLayout.setLayoutParams(params);
			this.addView(topBarLayout);
		}
	}
	  
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textInputTextView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View button) {
		// Only the two top-bar buttons are handled; a click from any other view does nothing.
		if (button == cancelButton) {
			if (editActions != null) {
				editActions.wordEditorCancel();
			}

			hideKeyboard();
		} else if (button == saveButton) {
			if (editActions != null) {
				editActions.wordEditorSaved();
			}

			hideKeyboard();
		} 
	}
}
