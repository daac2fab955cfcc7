package com.raldefen.android.PSSolvalixPro;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
