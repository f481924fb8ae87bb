// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

public enum ApiRequestType {
    SESSION,
    LAUNCH_FROM_NOTIFICATION,
    REGISTER_TOKEN,
    SEND_ENABLE_PUSH,
    UNREGISTER
}
