/*
 * Describes one session request for the request pipeline. The body carries only the notification
 * status, the headers come from the shared v2 header builder, and the URI is the configured server
 * URL joined with "v2/session". The request is never skipped and returns the ApiContext the editor
 * already holds. All inputs are fixed at construction, so every call on one instance yields the
 * same body and URI.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.net.Uri;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class SessionApiRequest implements ApiRequest {

    private static final String URI_RELATIVE_PATH = "v2/session";
    private final Context context;
    private final Config config;
    private final boolean isSandbox;
    private final Date eventDate;
    private final String userId;
    private final String deviceId;
    private final String uniqueId;
    private final String persistentId;
    private final NotificationStatus notificationStatus;
    private final ApiRequestCallback callback;
    private final PlatformInfoProvider platformInfoProvider;

    public SessionApiRequest(Context context,
                             Config config,
                             boolean isSandbox,
                             Date eventDate,
                             String userId,
                             String deviceId,
                             String uniqueId,
                             String persistentId,
                             NotificationStatus notificationStatus,
                             ApiRequestCallback callback,
                             PlatformInfoProvider platformInfoProvider) {
        this.context = context;
        this.config = config;
        this.isSandbox = isSandbox;
        this.eventDate = eventDate;
        this.userId = userId;
        this.deviceId = deviceId;
        this.uniqueId = uniqueId;
        this.persistentId = persistentId;
        this.notificationStatus = notificationStatus;
        this.callback = callback;
        this.platformInfoProvider = platformInfoProvider;
    }


    @Override
    public byte[] getBody() {
        HashMap<String, String> element = new HashMap<>();
        // The raw status value becomes a decimal string because the body map holds only strings,
        // so notificationStatus must be non-null here.
        element.put("notificationStatus", String.valueOf(notificationStatus.getRawValue()));

        return ApiRequestHelper.createBody(element, isSandbox);
    }

    @Override
    public ApiRequestCallback getCallback() {
        return callback;
    }

    @Override
    public Map<String, String> getHeaders(int requestNum) {
        // requestNum comes from the caller, so headers are rebuilt on each call and can differ
        // between calls only through it.
        return ApiRequestHelper.createV2Headers(context, config, isSandbox, eventDate, userId, deviceId,
                uniqueId, persistentId, requestNum, platformInfoProvider);
    }

    @Override
    public ApiRequestType getType() {
        return ApiRequestType.SESSION;
    }

    @Override
    public Uri getUri() {
        return ApiRequestHelper.getUri(config.getServerUrl(), URI_RELATIVE_PATH);
    }

    @Override
    public boolean shouldSkip(ApiContext apiContext) {
        return false;
    }

    @Override
    public ApiContext updateContext(ApiContext.Editor editor) {
        // No fields are changed before building, so the context after a session request is the one
        // the editor was given.
        return editor.build();
    }
}
