package com.milalor.tigoshop.gt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milalor.tigoshop.gt";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 600000419;
  public static final String VERSION_NAME = "5.12.0";
}
