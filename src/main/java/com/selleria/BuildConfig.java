package com.selleria;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selleria.kingfishersounds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "KingFisher";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.3";
  public static final int INTERVAL = 2;
  public static final String ADMOB_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
  public static final String ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_UNIT_ID";
  public static final String ADMOB_BANNERCOLLAPS = "YOUR_ADMOB_BANNER_COLLAPSE_UNIT_ID";
  public static final String APPNAME = "KingFisher Sounds";
  public static final String PRIVACY = "https://privacy.example/p/privacy-policy.html";
  public static final String ONESIGNALID = "YOUR_ONESIGNAL_APP_ID";
}
