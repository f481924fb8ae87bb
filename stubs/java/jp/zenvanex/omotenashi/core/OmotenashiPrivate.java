// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** SDK internals the public facade exposes. */
public final class OmotenashiPrivate {
    private OmotenashiPrivate() {
    }

    /** Connect and read timeout of every request, in milliseconds. */
    public static int getDebugRequestTimeoutMsec() {
        return 30000;
    }
}
