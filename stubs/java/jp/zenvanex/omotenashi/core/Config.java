// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import jp.zenvanex.omotenashi.BuildConfigBridge;

/**
 * Where requests go. The server URL in the code stays the default; the system property
 * "omotenashi.serverUrl" points the SDK at another server (e.g. a local stand-in).
 */
public final class Config {
    public String getServerUrl() {
        return System.getProperty("omotenashi.serverUrl", BuildConfigBridge.SERVER_URL_PROD);
    }
}
