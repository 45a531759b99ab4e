package com.yahoo.mobile.android.heartbeat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yahoo.mobile.android.heartbeat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1243;
  public static final String VERSION_NAME = "1.3.0.1";
  public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final String HB_BACKEND = "https://backend.service.example";
  public static final String HB_FRONTEND = "https://www.service.example";
  public static final String HEADER_BUILD_TYPE = "prod";
  public static final String TRIPOD_SDK_BUCKET_ID = "YOUR_TRIPOD_BUCKET_ID";
  public static final String PROPERTY_ID = "YOUR_PROPERTY_ID";
  public static final boolean KEY_ENABLE_HOCKEY = false;
  public static final String YWA_PROJECT_ID = "YOUR_YWA_PROJECT_ID";
  public static final String SPACEID = "YOUR_SPACE_ID";
  public static final String FLURRY_PROJECT_ID = "YOUR_FLURRY_PROJECT_ID";
  public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
  public static final boolean ENABLE_FEEDBACK_SDK = true;
}
