package com.ralvetec.cymjoe.klez;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ralvetec.cymjoe.klez";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "v2.0.7";
}
