// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import android.content.Context;
import android.content.SharedPreferences;

/** The app-level notification switch and the exact-alarm permission seen when alarms were last set. */
final class PushPreference {
    private static final String NAME = "omotenashi_push";
    private static final String KEY_NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED";
    private static final String KEY_LAST_CAN_EXACT_ALARM = "LAST_CAN_EXACT_ALARM";

    private PushPreference() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static boolean isNotificationsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
    }

    static void setNotificationsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply();
    }

    static void setLastCanExactAlarm(Context context) {
        prefs(context).edit().putBoolean(KEY_LAST_CAN_EXACT_ALARM, PushInternal.canScheduleExactAlarms(context)).apply();
    }

    static void deleteLastCanExactAlarm(Context context) {
        prefs(context).edit().remove(KEY_LAST_CAN_EXACT_ALARM).apply();
    }

    /** True when alarms were set under another exact-alarm permission than the app has now. */
    static boolean isNeedToReScheduleLocalNotification(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains(KEY_LAST_CAN_EXACT_ALARM)
                && prefs.getBoolean(KEY_LAST_CAN_EXACT_ALARM, false) != PushInternal.canScheduleExactAlarms(context);
    }
}
