// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** Called on the main thread with the response of a sent request. */
public interface ApiRequestCallback {
    void onResponse(ApiResponse apiResponse);
}
