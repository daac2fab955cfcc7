package com.raldefen.android.photoshare.profile.activity;

import android.app.Activity;

/**
 * Stand-in for the sharing kit's account settings screen (social sharing accounts, an outside
 * service): an empty screen that Back closes.
 */
public class SHShareConfigActivity extends Activity {
}
