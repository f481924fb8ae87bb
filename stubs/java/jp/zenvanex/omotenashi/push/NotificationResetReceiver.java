// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time by PushInternal: a change of the exact-alarm permission re-sets the
 * local notifications' alarms; the reset action removes the posted notifications.
 */
class NotificationResetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED.equals(intent.getAction())) {
            PushInternal.rescheduleLocalNotification(context);
        } else {
            context.getSystemService(NotificationManager.class).cancelAll();
        }
    }
}
