// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.net.Uri;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Asks the server to forget this installation. */
class UnregisterApiRequest implements ApiRequest {
    private final Context context;
    private final Config config;
    private final boolean isSandbox;
    private final Date eventDate;
    private final String appViewerId;
    private final String uniqueId;
    private final String persistentId;
    private final ApiRequestCallback callback;
    private final PlatformInfoProvider platformInfoProvider;

    UnregisterApiRequest(Context context, Config config, boolean isSandbox, Date eventDate, String appViewerId,
                         String uniqueId, String persistentId, ApiRequestCallback callback,
                         PlatformInfoProvider platformInfoProvider) {
        this.context = context;
        this.config = config;
        this.isSandbox = isSandbox;
        this.eventDate = eventDate;
        this.appViewerId = appViewerId;
        this.uniqueId = uniqueId;
        this.persistentId = persistentId;
        this.callback = callback;
        this.platformInfoProvider = platformInfoProvider;
    }

    @Override
    public ApiRequestType getType() {
        return ApiRequestType.UNREGISTER;
    }

    @Override
    public Uri getUri() {
        return ApiRequestHelper.getUri(config.getServerUrl(), "v1/Unregister");
    }

    @Override
    public boolean shouldSkip(ApiContext currentApiContext) {
        return false;
    }

    @Override
    public ApiContext updateContext(ApiContext.Editor editor) {
        return editor.build();
    }

    @Override
    public Map<String, String> getHeaders(int requestNum) {
        return ApiRequestHelper.createV1Headers(context, config, isSandbox, eventDate, appViewerId, uniqueId,
                persistentId, requestNum, platformInfoProvider);
    }

    @Override
    public byte[] getBody() {
        return ApiRequestHelper.createBody(new HashMap<>(), isSandbox);
    }

    @Override
    public ApiRequestCallback getCallback() {
        return callback;
    }
}
