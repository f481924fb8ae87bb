/*
 * Static entry point that owns one shared Omotenashi core in a volatile field. initialize creates
 * it once under the class lock and tearDown clears it. Every other call reads the field into a
 * local first, then logs a warning and does nothing when it is null. The send methods post to the
 * main looper and return at once, while the run variants do the same work directly on the calling
 * thread. Calls made before initialize or after tearDown are dropped, except unregister, which
 * reports failure to its listener.
 */
package jp.zenvanex.omotenashi.plain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jp.zenvanex.omotenashi.core.CallbackBlock;
import jp.zenvanex.omotenashi.core.OmoteLog;
import jp.zenvanex.omotenashi.core.Omotenashi;
import jp.zenvanex.omotenashi.core.OmotenashiPrivate;
import jp.zenvanex.omotenashi.core.PlatformDefaultInfoProvider;
import jp.zenvanex.omotenashi.core.UnregisterApiListener;

public class OmotenashiBase {

    /**
     * Volatile so that a core set by initialize on one thread, or cleared by tearDown, is seen by
     * readers on other threads without locking.
     */
    private static volatile Omotenashi omotenashi;

    private OmotenashiBase() {
        // Restrict deciding to instantiate OmotenashiBase.
    }

    public static void runSendSession(String category, String name) {
        sendSessionNow(category, name);
    }

    public static void runSendConversion(String name) {
        sendConversionNow(name);
    }

    public static Omotenashi getCore() {
        return omotenashi;
    }

    @SuppressWarnings("WeakerAccess")
    public static int getDebugRequestTimeoutMsec() {
        return OmotenashiPrivate.getDebugRequestTimeoutMsec();
    }

    @SuppressWarnings("WeakerAccess")
    public static String getSdkVersion() {
        return Omotenashi.getSdkVersion();
    }

    /**
     * Repeat calls keep the first core and its context; a new core is built only after tearDown
     * has cleared the field.
     */
    public static synchronized void initialize(Context context) {
        if (omotenashi != null) {
            OmoteLog.w("OmotenashiCore is already initialized.");
            return;
        }

        omotenashi = new Omotenashi(
                context,
                new PlatformDefaultInfoProvider()
        );
    }

    public static boolean isInitialized() {
        return (omotenashi != null);
    }

    public static boolean isRequestEnabled() {
        // Reading the field once means a concurrent tearDown cannot turn it null between the check
        // and the call.
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return false;
        }

        return core.isRequestEnabled();
    }

    private static void sendConversionNow(String name) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return;
        }
        core.sendConversion(name);
    }

    private static void sendSessionNow(String category, String name) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return;
        }
        core.sendSession(category, name);
    }

    /**
     * Send Conversion event.
     * Conversion event will be sent asynchronously.
     *
     * @param name identifier of the event
     */
    public static void sendConversion(String name) {
        // The lambda runs later on the main thread, so the core is looked up at that moment; if
        // tearDown runs first, the event is dropped with a warning.
        new Handler(Looper.getMainLooper()).post(() -> sendConversionNow(name));
    }

    /**
     * Send Session event.
     * Session event will be sent asynchronously.
     *
     * @param category used to categorize action type of the event.
     * @param name     identifier of the event.
     */
    public static void sendSession(String category, String name) {
        new Handler(Looper.getMainLooper()).post(() -> sendSessionNow(category, name));
    }

    public static void setCallbackBlock(CallbackBlock block) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return;
        }
        core.setCallbackBlock(block);
    }

    public static void setDebugLogEnabled(boolean enabled) {
        Omotenashi.setDebugLogEnabled(enabled);
    }

    public static void setRequestEnabled(boolean requestEnabled) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return;
        }
        core.setRequestEnabled(requestEnabled);
    }

    public static void setSandbox(boolean isSandbox) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            return;
        }
        core.setSandbox(isSandbox);
    }

    /**
     * リクエストを送信するOmotenashiCoreの参照を破棄する。
     * このメソッドが呼ばれた後はこのクラス経由でのすべてのリクエストを処理しなくなる。
     */
    public static void tearDown() {
        // This does not take the class lock that initialize holds, and a send already posted still
        // runs but then finds no core.
        omotenashi = null;
    }

    public static void unregister(boolean IsSandbox, UnregisterApiListener unregisterApiListener) {
        Omotenashi core = omotenashi;
        if (core == null) {
            OmoteLog.w("OmotenashiCore is not initialized.");
            // The listener, when given, receives false instead of waiting, because the core that
            // would call it back does not exist.
            if (unregisterApiListener != null) {
                unregisterApiListener.onUnregistered(false);
            }
            return;
        }
        core.unregister(IsSandbox, unregisterApiListener);
    }
}
