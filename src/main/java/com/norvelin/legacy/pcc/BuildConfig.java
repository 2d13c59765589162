package com.norvelin.legacy.pcc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norvelin.pcc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20025009;
  public static final String VERSION_NAME = "2403211458-(2.0.25.9-rc)";
  public static final int PCC_VERSION_CODE = VERSION_CODE;
  public static final String COMPILE_DATE = "1711043934597";
  public static final String GIT_SHA = "d8a362af";
  public static final String EULA_VERSION = "6930ea680aaaafaa066fb8c00400efd7";
}
