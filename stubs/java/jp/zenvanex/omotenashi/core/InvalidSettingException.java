// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

/** A required manifest setting of the SDK is missing or wrong. */
public class InvalidSettingException extends RuntimeException {
    public InvalidSettingException(String key, String message) {
        super(key + " " + message);
    }
}
