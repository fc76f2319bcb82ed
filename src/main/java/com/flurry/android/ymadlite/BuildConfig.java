package com.flurry.android.ymadlite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.flurry.android.ymadlite";
  public static final String BUILD_TYPE = "internal";
  public static final long VERSION_CODE = 14060000L;
  public static final String VERSION_NAME = "14.6.0";
}
