// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;

/** Platform facts sent along with each request. */
public interface PlatformInfoProvider {
    String getFcmVersion(Context context);
}
