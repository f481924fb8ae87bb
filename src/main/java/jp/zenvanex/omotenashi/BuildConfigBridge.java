/*
 * Fixed build values: VERSION_NAME and EDITION_NAME are appended to every OmotenashiApiRequestUrl
 * and returned by the public version and edition getters.
 */
package jp.zenvanex.omotenashi;

public final class BuildConfigBridge {
  public static final String VERSION_NAME = "4.18.0";

  public static final int VERSION_CODE = 41800;

  public static final String SERVER_URL_PROD = "https://api.example/api/v1";

  public static final String SERVER_URL_STG = "https://stg-api.example/api/v1";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "push";

  public static final String EDITION_NAME = "P";

  public static final String APPLICATION_ID = "jp.zenvanex.omotenashi.plain";

  public static final boolean DEBUG = false;
}
