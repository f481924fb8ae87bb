// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import jp.zenvanex.omotenashi.core.OmoteLog;

/** Fired by the alarm of a local notification: posts it, clears it from the pool, tells the app. */
public class PushLocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final PushLocalDataModel model;
        try {
            model = PushLocalDataModel.fromJson(new JSONObject(intent.getStringExtra("LOCAL_DATA_KEY")));
        } catch (JSONException | NullPointerException e) {
            OmoteLog.w("Local notification data is invalid.");
            return;
        }
        PushNotifier.show(context, model.getTitle(), model.getMessage(), model.getNotificationId(), model.getImagePath(),
                AppLaunchIntentFactory.createBundleExtra(action, model));
        PushInternal.completeLocalNotification(context, action);
        final PushCallback callback = PushInternal.getInstance()._callback;
        if (callback == null) {
            return;
        }
        final boolean foreground = AppForegroundDetector.isAppForeground(context);
        PushNotifier.onMainThread(() -> {
            if (foreground) {
                callback.onLocalNotificationReceivedInForeground(model);
            } else {
                callback.onLocalNotificationReceivedInBackground(model);
            }
        });
    }
}
