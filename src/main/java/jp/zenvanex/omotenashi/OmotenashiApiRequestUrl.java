/*
 * Builds request URLs that carry a fixed set of query parameters. A new request starts from the
 * server Uri plus an endpoint, with a retry count of 0 and the current date. A resend starts from
 * an existing Uri with the given count and the original event date. Both then append app id,
 * install id, event date, retry count, app viewer id, SDK version and edition, in that order.
 */
package jp.zenvanex.omotenashi;

import android.net.Uri;
import android.support.annotation.NonNull;

import jp.zenvanex.omotenashi.http.ApiRequestUrl;

/**
 * @hide
 */
class OmotenashiApiRequestUrl extends ApiRequestUrl {
    /**
     * Query parameter names; the values come from config, preferences and BuildConfigBridge.
     */
    private static final String APP_ID_KEY = "APP_ID";
    private static final String INSTALL_ID_KEY = "INSTALL_ID";
    private static final String EVENT_DATE_KEY = "EVENT_DATE";
    private static final String RETRY_COUNT_KEY = "RETRY_COUNT";
    private static final String APP_VIEWER_ID_KEY = "APP_VIEWER_ID";
    private static final String SDK_VERSION = "SDK_VERSION";
    private static final String SDK_EDITION = "SDK_EDITION";

    /**
     * コンストラクタ
     *
     * @param endpoint エンドポイント
     */
    public OmotenashiApiRequestUrl(@NonNull String endpoint) {
        super(OmoteServerUrl.getUri(), endpoint);
        setStandardQueryParam(0, ApiDateFormatter.now());
    }

    public OmotenashiApiRequestUrl(@NonNull Uri resendUri, int resendCount, @NonNull final String eventDate) {
        super(resendUri);
        setStandardQueryParam(resendCount, eventDate);
    }

    private void setStandardQueryParam(int resendCount, @NonNull final String eventDate) {

        final ConfigReader reader = new ConfigReader(ConfigManager.getDefaultConfig());

        final String appId = reader.getAppId();
        final String appViewerIdValue = AppViewerIdPreference.safeGet();

        getBuilder().appendQueryParameter(APP_ID_KEY, appId);
        // The install id parameter always receives this fixed literal.
        getBuilder().appendQueryParameter(INSTALL_ID_KEY, "AA0000000000");
        getBuilder().appendQueryParameter(EVENT_DATE_KEY, eventDate);
        // The endpoint constructor sends RETRY_COUNT=0, while a resend built with resendCount 2
        // sends RETRY_COUNT=2.
        getBuilder().appendQueryParameter(RETRY_COUNT_KEY, String.valueOf(resendCount));
        getBuilder().appendQueryParameter(APP_VIEWER_ID_KEY, appViewerIdValue);
        getBuilder().appendQueryParameter(SDK_VERSION, BuildConfigBridge.VERSION_NAME);
        getBuilder().appendQueryParameter(SDK_EDITION, BuildConfigBridge.EDITION_NAME);
    }

}
