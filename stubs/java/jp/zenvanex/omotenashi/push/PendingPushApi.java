// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import jp.zenvanex.omotenashi.core.Omotenashi;

/** A Push API call waiting in PushApiQueue for the Omotenashi instance. */
interface PendingPushApi {
    void call(Omotenashi omotenashi);
}
