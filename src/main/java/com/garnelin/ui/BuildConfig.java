package com.garnelin.ui;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.garnelin.ui";
  public static final String BUILD_TYPE = "debug";
  public static final String SDK_VERSION = "1.0.5.2";
}
