// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** Receives the result of every request the SDK sends. */
public interface CallbackBlock {
    void onRequestResult(RequestResponse result);
}
