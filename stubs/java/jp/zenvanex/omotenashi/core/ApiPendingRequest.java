// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;

/** A request held until the app viewer ID (the conversion) is known. */
public interface ApiPendingRequest {
    ApiRequest createRequest(Context context, String appViewerId);
}
