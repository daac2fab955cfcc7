/*
 * Runs a two-step password change. The typed current secret is compared with the value
 * PropertySession.getSecret returned at creation, and a match sets isOrignCorrect and lets
 * updateLayout swap to the two new-secret fields. The change button stores the new secret through
 * PropertySession only when both entries are equal, then finishes with RESULT_OK. A mismatch at
 * either step clears the typed fields and shows a warning, and Cancel or Previous just finish.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.property.PropertySession;

public class SecretModifyActivity extends FActivity{
	
	private EditText etOriginSecret;
	private EditText etNewSecret;
	private EditText etNewSecretReInput;
	
	private RelativeLayout originalSecretLayout;
	private LinearLayout originalButtonLayout;
	private RelativeLayout newSecretLayout1;
	private RelativeLayout newSecretLayout2;
	private LinearLayout newButtonLayout;
	
	/**
	 * Selects which step updateLayout shows; this activity sets it to true only on a correct
	 * current secret and never resets it.
	 */
	private boolean isOrignCorrect;

	private String originSecret;
	
	private Context mContext;
	
	Button changeBtn;
	
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		this.setTitle(R.string.modify_password);
		Utility.setLanguage(this);
		setContentView(R.layout.property_secretmodify);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);
	
		mContext = this;
		
		isOrignCorrect = false;
		
		// Read once here, so the check below uses the secret as stored when the screen opened.
		originSecret = PropertySession.getSecret(this);
		
		Button secretStatusBtn = (Button)findViewById(R.id.Button_secretmodi_previous);
		secretStatusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		etOriginSecret = (EditText)findViewById(R.id.EditText_secretmodi_Feature);
		etNewSecret = (EditText)findViewById(R.id.EditText_secretmodi_new);
		etNewSecretReInput = (EditText)findViewById(R.id.EditText_secretmodi_new_reInput);
		
		originalSecretLayout = (RelativeLayout)findViewById(R.id.layout_secretmodi);
		originalButtonLayout = (LinearLayout)findViewById(R.id.Layout_confirmbutton);
		newSecretLayout1 = (RelativeLayout)findViewById(R.id.layout_secretmodi_new);
		newSecretLayout2 = (RelativeLayout)findViewById(R.id.layout_secretmodi_new_reInput);
		newButtonLayout = (LinearLayout)findViewById(R.id.upLayout_secretmodi);
		changeBtn = (Button)findViewById(R.id.Button_secret_modi);
		
		// Starts on step one with changeBtn disabled until the current secret matches.
		updateLayout();
		
		Button cancelButton1 = (Button)findViewById(R.id.Button_secretmodi_cancel);
		cancelButton1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
      
		Button confirmBtn = (Button)findViewById(R.id.Button_secretmodi_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Exact string comparison with the stored secret; on a match the screen switches
				// to the new-secret step.
				if(originSecret.equals(etOriginSecret.getText().toString())){
					isOrignCorrect = true;
					updateLayout();
				}else{
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.warning_icon);
					ad.setTitle(getString(com.solvalix.lib.sharekit.R.string.warning));
					ad.setMessage(getString(R.string.password_err));
					ad.setNegativeButton(getString(com.solvalix.lib.sharekit.R.string.confirm), null);
					
					// Clears the wrong entry so the user retypes it after dismissing the dialog.
					etOriginSecret.setText("");
					ad.show();
				}
			}
		});
      
		changeBtn.setOnClickListener(new View.OnClickListener()
		{
		
			@Override
			public void onClick(View view)
			{
				// The two new entries must match exactly as strings before the secret is stored
				// and the caller gets RESULT_OK with the launching intent.
				if(etNewSecret.getText().toString().equals(etNewSecretReInput.getText().toString()))
				{
			
					PropertySession.saveSecret(etNewSecret.getText().toString(),SecretModifyActivity.this);
					setResult(RESULT_OK,SecretModifyActivity.this.getIntent());
					finish();
				}
				else
				{
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.warning_icon);
					ad.setTitle(getString(com.solvalix.lib.sharekit.R.string.warning));
					ad.setMessage(getString(R.string.password_confirm_err));
					ad.setNegativeButton(getString(com.solvalix.lib.sharekit.R.string.confirm), null);
					ad.show();
					// Both new fields are cleared so they are entered again together.
					etNewSecret.setText("");
					etNewSecretReInput.setText("");
				}
			}
        
		});
        
	}

	/**
	 * Shows either the current-secret fields or the new-secret fields, never both, and enables
	 * changeBtn only on the second step.
	 */
	private void updateLayout(){
		if(isOrignCorrect==false){
			originalSecretLayout.setVisibility(View.VISIBLE);
			originalButtonLayout.setVisibility(View.VISIBLE);
			newSecretLayout1.setVisibility(View.GONE);
			newSecretLayout2.setVisibility(View.GONE);
			newButtonLayout.setVisibility(View.GONE);
			changeBtn.setEnabled(false);
		}else{
			originalSecretLayout.setVisibility(View.GONE);
			originalButtonLayout.setVisibility(View.GONE);
			newSecretLayout1.setVisibility(View.VISIBLE);
			newSecretLayout2.setVisibility(View.VISIBLE);
			newButtonLayout.setVisibility(View.VISIBLE);
			changeBtn.setEnabled(true);
		}
	}
}
