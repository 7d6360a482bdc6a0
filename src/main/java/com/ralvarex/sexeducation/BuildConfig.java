package com.ralvarex.sexeducation;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvarex.sexeducation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kitchen";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
