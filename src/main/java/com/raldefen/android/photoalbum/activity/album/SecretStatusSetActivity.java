/*
 * Lets the user turn a secret lock on or off, using the lock flag and stored secret read once from
 * PropertySession when the screen is created. When the lock is on, one field is shown and the
 * typed text must equal the stored secret; a match turns the lock off and stores an empty secret.
 * When the lock is off, a second entry field is shown and the two entries must be equal; a match
 * turns the lock on and stores the typed text. Either successful path sets RESULT_OK with the
 * launching intent and finishes.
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
import android.widget.RelativeLayout;

import com.solvalix.lib.sharekit.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.property.PropertySession;

public class SecretStatusSetActivity extends FActivity {
	private boolean secretStatus ;
	private String originSecret ;
	private EditText etSecret ;
	private EditText etRiInputSecret ;
	private Context mContext ;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window features must be requested before setContentView, which comes a few lines later.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND ,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
		setTitle(R.string.password);
		Utility.setLanguage(this);
		setContentView(com.raldefen.android.PSSolvalixPro.R.layout.property_secretstatus);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				android.R.drawable.ic_dialog_alert);
		mContext = this ;
		Button secretStatusBtn = (Button) findViewById(com.raldefen.android.PSSolvalixPro.R.id.Button_secretstatus_previous);
		etSecret =  (EditText) findViewById(com.raldefen.android.PSSolvalixPro.R.id.EditText_secret_Feature);
		etRiInputSecret =  (EditText) findViewById(com.raldefen.android.PSSolvalixPro.R.id.EditText_secret_Feature_reInput);
		
		secretStatusBtn.setOnClickListener(new View.OnClickListener(){		
			public void onClick(View v) {
					// Leaves without saving anything, yet still reports RESULT_OK, so the caller
					// cannot tell this exit from a saved change.
					setResult(RESULT_OK, getIntent());
					finish();
			}
		});		

		// Both values are read once here and not reloaded, so later clicks compare against this
		// snapshot.
		secretStatus = PropertySession.getSecretStatus(this) ;
		originSecret = PropertySession.getSecret(this);
		Button featureBtn = (Button)findViewById(com.raldefen.android.PSSolvalixPro.R.id.Button_secretstatus_Start);
	    RelativeLayout layout =(RelativeLayout)findViewById(com.raldefen.android.PSSolvalixPro.R.id.layout_secretstatus_reInput);
		// The re-entry row is only needed to confirm a new secret; turning the lock off takes just
		// the current one.
		if(secretStatus)
		{
			layout.setVisibility(View.GONE);
		}			
		else
		{
			layout.setVisibility(View.VISIBLE);
		}			
		featureBtn.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				if(secretStatus)
				{
					if(originSecret.equals( etSecret.getText().toString()) )
					{
						// This branch runs only when secretStatus is true, so sv is always false
						// here.
						boolean sv = secretStatus ? false : true ;
						PropertySession.saveSecretStatus(sv, SecretStatusSetActivity.this);
						PropertySession.saveSecret("", SecretStatusSetActivity.this);
						setResult(RESULT_OK, getIntent());
						finish();
					}
					else
					{
						AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
						ad.setIcon(com.raldefen.android.PSSolvalixPro.R.drawable.warning_icon);   
						ad.setTitle(getString(R.string.warning));
						ad.setMessage(getString(com.raldefen.android.PSSolvalixPro.R.string.password_err));
						
						ad.setNegativeButton(getString(R.string.confirm), null);
						ad.show(); 

						// The screen stays open and the field is emptied so the user can try
						// again.
						etSecret.setText("") ;
					}
				}
				else
				{
					// Two empty fields are also equal, so the lock can be turned on with an empty
					// secret.
					if( etSecret.getText().toString().equals(etRiInputSecret.getText().toString()) )
					{
						// This branch runs only when secretStatus is false, so sv is always true.
						boolean sv = secretStatus ? false : true ;
						PropertySession.saveSecretStatus(sv, SecretStatusSetActivity.this);
						PropertySession.saveSecret(etSecret.getText().toString(), SecretStatusSetActivity.this);
						
						setResult(RESULT_OK, getIntent());
						finish();						
					}
					else
					{
						AlertDialog.Builder ad=new AlertDialog.Builder(mContext);
						ad.setIcon(com.raldefen.android.PSSolvalixPro.R.drawable.warning_icon);   
						ad.setTitle(getString(R.string.warning));
						ad.setMessage(getString(com.raldefen.android.PSSolvalixPro.R.string.password_confirm_err));
						
						ad.setNegativeButton(getString(R.string.confirm), null);
						ad.show(); 
						
						etSecret.setText("") ;
						// Both fields are emptied so the user must type the secret twice again.
						etRiInputSecret.setText("");
					}
				}
			}
		});
		
	}
}
