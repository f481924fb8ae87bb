// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the user lets this app post notifications. */
public enum NotificationStatus {
    AUTHORIZED(1),
    DENIED(2);

    private final int rawValue;

    NotificationStatus(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    public static NotificationStatus getCurrentStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? AUTHORIZED : DENIED;
    }
}
