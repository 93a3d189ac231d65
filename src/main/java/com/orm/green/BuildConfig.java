package com.orm.green;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.orm.green";
  public static final String BUILD_TYPE = "debug";
  public static final String SDK_VERSION = "3.3.0";
}
