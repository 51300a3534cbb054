package com.norneno;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kz.NorneNo.AlmaAtaLagmanProject";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NorneNoApp";
  public static final int VERSION_CODE = 2018081403;
  public static final String VERSION_NAME = "4.1.8";
  public static final boolean CRASHLYTICS_ENABLED = true;
}
