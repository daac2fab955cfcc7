/*
 * Shows a warning screen with OK and No buttons. OK saves the state of the "never show" checkbox
 * under the key nevershow in the NEVERSHOW_INFO preferences, then opens AlbumHomeActivity for a
 * result. Whatever result comes back, this screen finishes. The No button and the Back key both
 * show the same confirmation dialog, whose positive button finishes the screen.
 */
package com.raldefen.android.photoalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.raldefen.android.PSSolvalixPro.R;

public class CTWarningDialog extends Activity {
    /**
     * Public preference file name and key, so other classes can read the saved choice.
     */
    public static final String NEVERSHOW_INFO = "com_solvalix_ctwarning_nevershow";
    public static final String nevershow = "nevershow";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ctwarning_dialog);
        System.gc();

        //YES
        Button okButton = (Button) findViewById(R.id.ct_warning_layout_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox nevershowCeck = (CheckBox)findViewById(R.id.ct_warning_nevershow_checkbox);
                SharedPreferences settings = getSharedPreferences(NEVERSHOW_INFO, MODE_PRIVATE);
                boolean dontshow = false;
                if (nevershowCeck.isChecked()) {
                    dontshow = true;
                }
                // Written on every OK, so unchecking the box stores false again.
                settings.edit().putBoolean(nevershow, dontshow).commit();
                
                Intent intent = new Intent(CTWarningDialog.this, AlbumHomeActivity.class);
                // CLEAR_TOP removes any activities above an existing AlbumHomeActivity instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                    
                // Started for a result so that onActivityResult runs, and finishes this screen,
                // when the album home returns.
                CTWarningDialog.this.startActivityForResult(intent,1);
            }
        });
        
        //NO
        Button noButton = (Button) findViewById(R.id.ct_warning_layout_no_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(CTWarningDialog.this)
                .setIcon(R.drawable.warning_icon)
                .setTitle(R.string.str_exit_solvalix_save_ask_title)
                .setMessage(R.string.str_exit_solvalix_save_ask_content)
                .setPositiveButton(R.string.str_exit_solvalix_save_ask_yes_btn, new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.str_exit_solvalix_save_ask_cancel_btn, null)
                .create().show();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes regardless of the request code or result.
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(CTWarningDialog.this)
            .setIcon(R.drawable.warning_icon)
            .setTitle(R.string.str_exit_solvalix_save_ask_title)
            .setMessage(R.string.str_exit_solvalix_save_ask_content)
            .setPositiveButton(R.string.str_exit_solvalix_save_ask_yes_btn, new DialogInterface.OnClickListener(){

                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            })
            .setNegativeButton(R.string.str_exit_solvalix_save_ask_cancel_btn, null)
            .create().show();
            // Back is consumed, so the screen stays until the user confirms in the dialog.
            rst = true;
        } else {
            rst = super.onKeyDown(keyCode, event);
        }
        return rst;
    }
}
