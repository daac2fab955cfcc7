/*
 * Shows one album photo's details for editing and returns the edited bean to the calling activity.
 * onCreate reads the photo bean, theme index and list position from the launching intent's extras.
 * It draws a scaled preview, fills the title, date, description and three star checkboxes, and
 * records the stored coordinates in two fields. A star listener adjusts the neighbouring
 * checkboxes after each click. The top buttons either leave without a result, or copy the edits
 * into the bean, put it back into the same bundle and finish with RESULT_OK, so the save path
 * depends on onCreate having stored that bundle.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.constant.AlbumConstant;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoInfoEditActivity extends FActivity {
    /**
     * Holds the launching intent's extras; the save handler reads the bean and position from it
     * again and writes them back into it.
     */
    private Bundle bundle;
    CheckBox star1;
    CheckBox star2;
    CheckBox star3;
    PhotoInfoEditActivity mActivity;
    private static final String BUTTON_PREVIOUS_TAG = "BUTTON_PREVIOUS";
    private static final String BUTTON_SAVE_TAG = "BUTTON_SAVE";
    EditText titleShowView;
    private EditText descShowView;
    /**
     * Hold the coordinates to write on save; Double.MAX_VALUE here means unset.
     */
    private double saveLongitude;
    private double saveLatitude;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Utility.setLanguage(this);
        setContentView(R.layout.photoinfo_edit);
        mActivity = this;
        
        // 設定按鈕
        Button previousBtn = (Button) this.findViewById(R.id.Button_picInfoPrevious);
        Button saveBtn = (Button) this.findViewById(R.id.Button_picInfoSave);

        previousBtn.setTag(BUTTON_PREVIOUS_TAG);
        saveBtn.setTag(BUTTON_SAVE_TAG);
        MyTopButtonOnClickListener myTopButtonOnClickListener = new MyTopButtonOnClickListener();
        previousBtn.setOnClickListener(myTopButtonOnClickListener);
        saveBtn.setOnClickListener(myTopButtonOnClickListener);

        // Prepare the bundle.
        Intent intent = getIntent();
        // Every key below is read from these extras, so the activity expects to be started with
        // them; getExtras returns null when the intent carries none.
        bundle = intent.getExtras();
        
        // 設定主題
        int themeIndex = bundle.getInt("PHOTO_INFO_THEMEINDEX");
        RelativeLayout upLayout = (RelativeLayout) this.findViewById(R.id.peditupLayout);
        // The theme index selects an entry of AlbumConstant.topShowThemeArr as the top bar
        // background, so it must be a valid index of that array.
        upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeIndex]);        

        
        AlbumPhotoBean photoInfo = (AlbumPhotoBean) bundle.getSerializable("PHOTO_INFO");
        
        // Show the photo
        ImageView pictureShowView = (ImageView) this.findViewById(R.id.ImageView_picInfoShow);
        
        // get the photo path
        String photoPath = photoInfo.getIconImagePath();
        // An empty path skips the preview and leaves the image view as the layout defines it.
        if(!photoPath.equals("")) {
        	showPhoto(pictureShowView, photoPath);
        }
        
        // Show title
        titleShowView = (EditText) this.findViewById(R.id.EditText_picTitleEdit);
        titleShowView.setText(photoInfo.getpTitle());
        titleShowView.setBackgroundColor(0); //透明背景
        
        // Show date
        TextView dateShowView = (TextView) this.findViewById(R.id.TextView_picDate);
        dateShowView.setText(photoInfo.getpCreateDate());
        
        // Show star
        int numStars = photoInfo.getpStar();
        MyStarOnClickListener myStarOnClickListener = new MyStarOnClickListener();
        star1 = (CheckBox) this.findViewById(R.id.Checkbox_star1);
        star2 = (CheckBox) this.findViewById(R.id.Checkbox_star2);
        star3 = (CheckBox) this.findViewById(R.id.Checkbox_star3);
        star1.setTag("STAR1");
        star2.setTag("STAR2");
        star3.setTag("STAR3");
        star1.setOnClickListener(myStarOnClickListener);
        star2.setOnClickListener(myStarOnClickListener);
        star3.setOnClickListener(myStarOnClickListener);
        // These tests check that many boxes from the first; e.g. a count of 2 checks star1 and
        // star2 and clears star3, 0 or less clears all three, and any count above 3 checks all
        // three.
        if (1 <= numStars) {
            star1.setChecked(true);
        } else {
            star1.setChecked(false);
        }
        
        if (2 <= numStars) {
            star2.setChecked(true);
        } else {
            star2.setChecked(false);
        }
        
        if (3 <= numStars) {
            star3.setChecked(true);
        } else {
            star3.setChecked(false);
        }
        
        // Show description
        descShowView = (EditText) this.findViewById(R.id.EditText_picDescEdit);
        // With an empty stored description the field keeps whatever text the layout gives it.
        if(!photoInfo.getpDescription().equals("")) {
        	descShowView.setText(photoInfo.getpDescription());
        }
        
        // Show location
        Double initialLng = Double.MAX_VALUE;
        Double initialLat = Double.MAX_VALUE;
        saveLongitude = Double.MAX_VALUE;
        saveLatitude = Double.MAX_VALUE;
        
        // 9.999999E06 marks a missing coordinate
        if (photoInfo.getpLongitude() != 9.999999E06) {
            initialLng = photoInfo.getpLongitude();
        }
        
        if (photoInfo.getpLatitude() != 9.999999E06) {
            initialLat = photoInfo.getpLatitude();
        }

        // A photo stored without a coordinate keeps the unset marker, so save leaves its
        // coordinates as they are.
        setSaveLongitude(initialLng);
        setSaveLatitude(initialLat);
    }

    /**
     * Decodes the file at path at full size and shows a copy scaled to 0.6 in each direction; e.g.
     * a 1000×800 bitmap is shown as 600×480. A missing or unreadable file surfaces as an
     * IOException, whose stack trace is printed while the view stays empty.
     */
    private void showPhoto(ImageView iv, String path) {
        File pic = new File(path);
        Bitmap bm = null;
        
        try {
            FileInputStream in = new FileInputStream(pic);
            bm = BitmapFactory.decodeStream(in, null, null);
            in.close();
            // a file that is no picture leaves the view empty
            if (bm == null) {
                return;
            }
            
            //////////取得圖片的寬和高
            int w = bm.getWidth();
            int h = bm.getHeight();
            
            ///////////取縮放的比例(自訂)////////
            double s = 0.6; 
            
            //////////設定縮放比例////////////////
            float sw = 1,sh = 1;  //initial width,height
            // Both factors start at 1 and are multiplied by s, so changing s alone changes the
            // preview size.
            sw *= s;
            sh *= s;
            
            /////////建立matrix物件//////////////
            Matrix mx = new Matrix();
            
            //////////將設定好的長與寬設定進入matrix物件中///
            mx.postScale(sw, sh);
            
            
            // The matrix and the filter flag build a scaled, smoothed copy from the whole source
            // rectangle.
            Bitmap rp = Bitmap.createBitmap(bm, 0, 0, w, h, mx, true);
            iv.setImageBitmap(rp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain accessors for the save coordinates; onCreate sets them through the setters.
     */
    public double getSaveLatitude() {
        return saveLatitude;
    }

    public double getSaveLongitude() {
        return saveLongitude;
    }

    public void setSaveLatitude(double saveLatitude) {
        this.saveLatitude = saveLatitude;
    }

    public void setSaveLongitude(double saveLongitude) {
        this.saveLongitude = saveLongitude;
    }

    /**
     * Runs after the clicked checkbox has already toggled itself, so each branch reads the new
     * state and corrects the other boxes.
     */
    private class MyStarOnClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicking star1 while star2 is checked leaves only star1 checked, e.g. a rating of 3
            // drops to 1; clicking it when only star1 was checked clears it, giving 0.
            if (v.getTag().toString().equals("STAR1")) {
                if (star1.isChecked() == false) {// 如果star1沒被選取
                    if (star2.isChecked() == true) {// 如果star2被選取
                        star1.setChecked(true);
                        star2.setChecked(false);
                    }
                    if (star3.isChecked() == true) {// 如果star3被選取
                        star3.setChecked(false);
                    }
                }
            } else if (v.getTag().toString().equals("STAR2")) {
                if (star2.isChecked() == true) {
                    star1.setChecked(true);
                } else {
                    if (star3.isChecked() == true) {
                        star2.setChecked(true);
                        star3.setChecked(false);
                    }
                }
            } else if (v.getTag().toString().equals("STAR3")) {
                if (star3.isChecked() == true) {
                    star1.setChecked(true);
                    star2.setChecked(true);
                }
            }
        }
    }

    private class MyTopButtonOnClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tags set in onCreate route the click; the previous button finishes without
            // setResult, so the caller gets the default canceled result and no data.
            if (v.getTag().equals(BUTTON_PREVIOUS_TAG)) {
            	finish();
            } else if (v.getTag().equals(BUTTON_SAVE_TAG)) {
            	int starsNum = 0;
            	// The highest checked box decides the count, so it is 3, 2, 1 or 0 whatever the
            	// lower boxes show.
            	if(star3.isChecked()) {
            		starsNum = 3;
            	} else if(star2.isChecked()) {
            		starsNum = 2;
            	} else if(star1.isChecked()) {
            		starsNum = 1;
            	}
            	
            	AlbumPhotoBean photoInfo = (AlbumPhotoBean) bundle.getSerializable("PHOTO_INFO");
            	// getInt yields 0 when the key is absent; the index is only passed through
            	// unchanged.
            	int position = bundle.getInt("POSITION");
            	photoInfo.setpTitle(titleShowView.getText().toString());
            	photoInfo.setpStar(starsNum);
            	photoInfo.setpDescription(descShowView.getText().toString());
            	// Both coordinates are written together or not at all.
            	if (saveLatitude != Double.MAX_VALUE && saveLongitude != Double.MAX_VALUE) {
            		photoInfo.setpLongitude(saveLongitude);
            		photoInfo.setpLatitude(saveLatitude);
            	}
            	
            	
            	bundle.putSerializable("PHOTO_INFO", photoInfo);
            	bundle.putInt("POSITION", position);
            	// putExtras merges the updated bundle into the intent this activity was started
            	// with, which is then handed back as the result data.
            	getIntent().putExtras(bundle);
            	// The caller reads the edited bean under
            	// "PHOTO_INFO" and its list index under "POSITION".
            	setResult(RESULT_OK, getIntent());
            	finish();
            }
        }
    }
}
