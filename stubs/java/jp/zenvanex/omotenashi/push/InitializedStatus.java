// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

/** How Firebase was set up for Push: not at all, from the app's options, or the default app. */
public enum InitializedStatus {
    NOT_INITIALIZED, USER_INIT, AUTO_INIT
}
