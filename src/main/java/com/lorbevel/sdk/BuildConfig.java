package com.lorbevel.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorbevel.sdk";
  public static final boolean IS_SKIP_NEWBIE = false;
  public static final String BUILD_TYPE = "release";
}
