package com.yahoo.homerun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yahoo.mobile.client.android.yahoo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2003017768;
  public static final String VERSION_NAME = "9.14.5";
  public static final String repo = "[{\"repoName\":\"homerun-android\",\"information\":\"4bf0b7fd61ee1bb1298806e0e93d84d991df2b46 4/9/19 2:47 PM master\"}]";
  public static final BuildInfo.Type TYPE = BuildInfo.Type.RELEASE;
  public static final boolean ENABLE_FEEDBACK_SDK = false;
}
