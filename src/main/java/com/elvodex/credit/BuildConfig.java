package com.elvodex.credit;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.elvodex.credit";
  public static final String buildType = "release";
  public static final String flavor = "elvodex_release";
  public static final int versionCode = 395;
  public static final String versionName = "2.0.6";
}
