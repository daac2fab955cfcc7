/*
 * Shows a full-screen logo for two seconds, then opens the home screen and closes itself once that
 * screen returns. Which logo is shown depends on the string returned by AppVersionService. The
 * delayed step runs on the main thread through mHandler, and onDestroy clears it.
 */
package com.solvalix.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvalix.activity.home.HomeActivity;
import com.solvalix.service.AppVersionService;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.CTWarningDialog;

public class Splash extends FActivity {
	String mAppVersionValue=null;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * posted Runnable runs on the main thread.
	 */
	Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.splash);

	    ImageView si=(ImageView)findViewById(R.id.splash_logoview);
	    String version=AppVersionService.getAppVersionValue(Splash.this);
	    // A null version, or any value other than the two matched strings, falls through to the
	    // default logo.
	    if(version!=null && version.contentEquals("hiapk"))
	    	si.setImageResource(R.drawable.hiapk_splash_logo);	
	    else if(version!=null && version.contentEquals("pspro")){
	    	si.setImageResource(R.drawable.splash_logo_pro);
	    }else
	    	si.setImageResource(R.drawable.splash_logo);	

	    
	   
	    System.gc();
	    
	    mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				 Splash.this.getSharedPreferences("com_solvalix_ctwarning_nevershow", MODE_PRIVATE);
				 boolean dontshow=true;
			     if(dontshow==true){
				  Intent intent=new Intent(Splash.this,HomeActivity.class);
				  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  // The screen is started for a result so that onActivityResult fires when it ends
				  // and finishes the splash. Request code 1 is never checked there.
				  Splash.this.startActivityForResult(intent,1);
			     }else{
			      Intent intent=new Intent(Splash.this,CTWarningDialog.class);
			      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  Splash.this.startActivityForResult(intent,1);
			     }
				
			}
	    }, 2000);
	    
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result closes the splash, whatever its request or result code.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed before the delay opens nothing.
		mHandler.removeCallbacksAndMessages(null);
	}
}
