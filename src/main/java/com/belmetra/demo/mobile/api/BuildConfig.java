package com.belmetra.demo.mobile.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String SERVER_URL = "https://api.example";
  public static final String DEVELOPER_MAIL = "developer@mail.example";
  public static final String AUTH_HEADER = "Basic <AUTH_TOKEN>";
  public static final String API_VERSION = "1.1";
  public static final String DEBUG_HEADER = "Debug";
  public static final String LIBRARY_PACKAGE_NAME = "com.belmetra.demo.mobile.api";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String FLAVOR = "";
}
