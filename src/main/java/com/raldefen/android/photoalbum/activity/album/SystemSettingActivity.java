/*
 * Shows the photo album's settings screen. It loads preferences from XML, seeds the display-mode
 * and sort-mode lists from values stored through PropertySession, and shows the current choice as
 * each list's summary. When the user picks a new value, onPreferenceChange parses it, saves it
 * through PropertySession and refreshes the summary. The showStyle and sortStyle fields hold the
 * current integers that the summary methods read, so they must be set before those methods run.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.solvalix.service.AppVersionService;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.property.PropertySession;

public class SystemSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
	protected ListPreference displayModePreference;
	protected ListPreference sortModePreference;
	protected Preference appInfoPreference;
	protected Preference changePassowrdPreference;
	protected CheckBoxPreference passwordLockPreference;
	
	protected int showStyle;
	protected int sortStyle;
	protected boolean secretStatus;
	
	public static final String DISPLAY_MODE_PREFERENCE_KEY = "display_mode";
	public static final String SORT_MODE_PREFERENCE_KEY = "sort_mode";
	public static final String PASSWORD_LOCK_PREFERENCE_KEY = "password_lock";
	public static final String CHANGE_PASSWORD_PREFERENCE_KEY = "change_password";
	public static final String APP_INFO_PREFERENCE_KEY="software_info";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.system_setting);
        
        // 显示样式（0：缩略图，1：列表）
        showStyle = PropertySession.getStyle(this);
        displayModePreference = (ListPreference)findPreference(DISPLAY_MODE_PREFERENCE_KEY);
        // ListPreference values are strings, so the stored int is converted, for example 1 becomes
        // "1", to select the matching entry.
        displayModePreference.setValue(String.valueOf(showStyle));
        updateScreenDisplayMode();
        
        // 排序样式（0：按名称，1：按星级，2：按创建日期，3：按修改日期）
        sortStyle = PropertySession.getSortStyle(this);
        sortModePreference = (ListPreference)findPreference(SORT_MODE_PREFERENCE_KEY);
        sortModePreference.setValue(String.valueOf(sortStyle));
        updateScreenSortMode();
        
        appInfoPreference = findPreference(APP_INFO_PREFERENCE_KEY);
        String versionType = AppVersionService.getAppVersionValue(this);
        // The title switches on the version type reported by AppVersionService; a null or any
        // other value falls through to the else branch.
        if(versionType!=null && versionType.contentEquals("pspro")){
        	appInfoPreference.setTitle(getString(R.string.app_name_pro));
        }else{
        	appInfoPreference.setTitle(getString(com.meltanix.test.R.string.app_name));
        }
        
        // This is the fallback shown if the installed package cannot be looked up.
        String version = "1.0.0";
        try {
			// Flags of 0 request only the basic package info, which includes versionName.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = packageInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        appInfoPreference.setSummary(String.format("%s: %s\nCopyright © 2012 Exampleco.\nAll Rights Reserved.\nhttp://www.photoapp.example",getString(R.string.version),version));
        
    }
    
    protected void updateScreenDisplayMode()
    {
    	// Only 0 and 1 are handled; any other stored value leaves the summary as it was.
    	if(showStyle==0) // thumbnail
    	{
    		displayModePreference.setSummary(R.string.thumbnail);
    	}
    	else if(showStyle==1)  // list
    	{
    		displayModePreference.setSummary(R.string.list);
    	}
    }
    
    protected void updateScreenSortMode()
    {
    	
    	// Values outside 0 to 3 leave the summary unchanged.
    	if(sortStyle==0) // name
    	{
    		sortModePreference.setSummary(R.string.name);
    	}
    	else if(sortStyle==1) // stars
    	{
    		sortModePreference.setSummary(R.string.stars);
    	}
    	else if(sortStyle==2) // create date
    	{
    		sortModePreference.setSummary(R.string.create_date);
    	}
    	else if(sortStyle==3) // modify date
    	{
    		sortModePreference.setSummary(R.string.modify_date);
    	}
    }
    
    protected void updatePasswordLock()
    {
    	passwordLockPreference.setChecked(secretStatus);
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	
    	// The change listener is attached only when a preference is clicked, which for a list
    	// happens before the user picks from its dialog. Preferences never clicked do not report
    	// changes here.
    	preference.setOnPreferenceChangeListener(this);
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	
    	// Only preferences whose key matches one of the two list keys are saved; any other key is
    	// ignored, but true is still returned.
    	if(DISPLAY_MODE_PREFERENCE_KEY.equals(preference.getKey())){
    		// The new value arrives as the selected entry's string, for example "2". A non-numeric
    		// value would throw NumberFormatException.
    		showStyle = (int) new Integer((String)newValue);
    		PropertySession.saveStyle(showStyle, this);
    		updateScreenDisplayMode();
    	}
    	
    	if(SORT_MODE_PREFERENCE_KEY.equals(preference.getKey())){
    		sortStyle = (int) new Integer((String)newValue);
    		PropertySession.saveSortStyle(sortStyle, this);
    		updateScreenSortMode();
    	}
    	
    	// Returning true lets the preference store and show the new value.
    	return true;
    }
    
   
}
