package com.caldario.issue;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Septem_7wan.a1_bta4g";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2026010810;
  public static final String VERSION_NAME = "1.0.1";
}
