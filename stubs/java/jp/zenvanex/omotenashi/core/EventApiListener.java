// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** Told whether a queued event request succeeded. */
public interface EventApiListener {
    void onRequestResult(boolean isSuccess);
}
