// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.net.Uri;

import java.util.Map;

/** One request ready to be sent by ApiClient. */
public interface ApiRequest {
    ApiRequestType getType();

    Uri getUri();

    /** True when the request would change nothing on the server given the stored context. */
    boolean shouldSkip(ApiContext currentApiContext);

    /** The context to store once the request succeeded. */
    ApiContext updateContext(ApiContext.Editor editor);

    Map<String, String> getHeaders(int requestNum);

    byte[] getBody();

    ApiRequestCallback getCallback();
}
