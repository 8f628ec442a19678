package io.lanvera.flagger_android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "io.lanvera.flagger_android";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0.0";
}
