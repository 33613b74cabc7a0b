package cs.rcherz.application;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cs.rcherz";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 219;
  public static final String VERSION_NAME = "2.8.2";
}
