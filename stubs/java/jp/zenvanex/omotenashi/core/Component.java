// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.provider.Settings;

/** What one Omotenashi instance works with: context, settings, server config and the callback. */
final class Component {
    private final Context context;
    private final PlatformInfoProvider platformInfoProvider;
    private final Preference preference;
    private final Config config = new Config();
    private CallbackBlock callbackBlock;

    Component(Context context, PlatformInfoProvider platformInfoProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.platformInfoProvider = platformInfoProvider;
        this.preference = new Preference(this.context);
    }

    Context getContext() {
        return context;
    }

    PlatformInfoProvider getPlatformInfoProvider() {
        return platformInfoProvider;
    }

    Preference getPreference() {
        return preference;
    }

    Config getConfig() {
        return config;
    }

    /** The device's Android ID, which survives reinstalls. */
    String getPersistentId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    CallbackBlock getCallbackBlock() {
        return callbackBlock;
    }

    void setCallbackBlock(CallbackBlock callbackBlock) {
        this.callbackBlock = callbackBlock;
    }
}
