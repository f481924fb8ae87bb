// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** Told whether unregistering this installation succeeded. */
public interface UnregisterApiListener {
    void onUnregistered(boolean isSuccess);
}
