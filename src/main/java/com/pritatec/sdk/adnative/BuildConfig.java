package com.pritatec.sdk.adnative;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gzsd.zsklmnq.tt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "adnative";
  public static final int VERSION_CODE = 10300;
  public static final String VERSION_NAME = "1.3.0";
}
