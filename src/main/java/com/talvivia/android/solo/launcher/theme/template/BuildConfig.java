package com.talvivia.android.solo.launcher.theme.template;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.theme.solo.bluestyle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BlueStyle";
  public static final String FB_AD_Banner_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
  public static final String FB_AD_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
  public static final boolean DEBUG_MODE = false;
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.3.0";
}
