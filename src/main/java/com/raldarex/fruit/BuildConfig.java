package com.raldarex.fruit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.raldarex.fruit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CH = "xiaomi_fruit";
  public static final String CHANNELID = "413";
  public static final String yehuo_sdk_channel = "xiaomiChannel";
  public static final String yehuo_sdk_product = "product";
}
