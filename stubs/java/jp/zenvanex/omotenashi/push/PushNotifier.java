// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Posts a notification whose tap starts AppLauncherActivity with the launch extras. */
final class PushNotifier {
    private PushNotifier() {
    }

    static void show(Context context, String title, String message, String notificationId, String imagePath, Bundle extras) {
        final Intent launch = new Intent(context, AppLauncherActivity.class)
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id;
        try {
            id = Integer.parseInt(notificationId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        final ConfigModel config = new ConfigModel(context);
        final NotifierUtility utility = new NotifierUtility(context, title, message, id, imagePath, launch);
        final Notification.Builder builder = utility.createBuilder();
        builder.setSmallIcon(config.getNotificationSmallIcon());
        utility.setMessageTitle(config, builder);
        builder.setContentText(utility.getMessageText());
        utility.setBigTextStyle(builder);
        utility.setLargeIcon(config, builder);
        utility.setContentIntent(builder);
        builder.setAutoCancel(true);
        utility.getManager().notify(utility.getNotificationId(), builder.build());
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
