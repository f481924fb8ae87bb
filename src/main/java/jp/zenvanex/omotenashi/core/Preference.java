/*
 * Keeps SDK settings in two SharedPreferences files: one named after the app package holds the
 * request-enabled flag, and one named omo holds a generated installation UUID. The sandbox flag
 * lives only in this instance and is never written to disk.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Preference {
    private static final String KEY_UUID = "OMOTENASHI_UUID";
    private static final String APP_PERSISTENT_NAME = "omo";
    private static final String KEY_APP_VIEWER_ID = "OMOTENASHI_APP_VIEWER_ID";
    private static final String KEY_REQUEST_ENABLED = "OMOTENASHI_API_REQUEST_ENABLED";
    private final Context mContext;
    private boolean mIsSandbox;

    public Preference(Context context) {
        mContext = context;
    }

    private SharedPreferences getAppSharedPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return mContext.getSharedPreferences(mContext.getPackageName(), 0);
    }

    private SharedPreferences getPersistentSharedPreferences() {
        return mContext.getSharedPreferences(APP_PERSISTENT_NAME, 0);
    }

    public String getOmotenashiId() {
        // The UUID is created on the first call and stored. apply writes it in the background, but
        // SharedPreferences updates its in-memory copy at once, so later calls return the same
        // value.
        String uuid = getPersistentSharedPreferences().getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            getPersistentSharedPreferences().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public boolean isRequestEnabled() {
        // Requests count as enabled until setRequestEnabled(false) is stored.
        return getAppSharedPreferences().getBoolean(KEY_REQUEST_ENABLED, true);
    }

    public boolean isSandbox() {
        // Starts false for each new Preference, because setSandbox never persists it.
        return mIsSandbox;
    }

    public void setRequestEnabled(boolean enable) {
        getAppSharedPreferences().edit().putBoolean(KEY_REQUEST_ENABLED, enable).apply();
        OmoteLog.i("Omotenashi 通信の設定を %s に切り替えました。", enable ? "ON" : "OFF");
    }

    public void setSandbox(boolean isSandbox) {
        mIsSandbox = isSandbox;
    }
}
