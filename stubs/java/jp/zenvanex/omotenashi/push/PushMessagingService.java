// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
// Delivery: Firebase Cloud Messaging hands each data message here; this posts it through the SDK
// and passes new tokens to the SDK's registration.
package jp.zenvanex.omotenashi.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import jp.zenvanex.omotenashi.core.OmoteLog;

public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        final PushRemoteDataModel model;
        try {
            model = PushRemoteDataModel.fromJson(new JSONObject(message.getData()));
        } catch (JSONException e) {
            OmoteLog.w("Remote notification data is invalid.");
            return;
        }
        PushNotifier.show(this, message.getData().get("title"), model.getMessage(), model.getNotificationId(),
                null, AppLaunchIntentFactory.createBundleExtra(model));
        final PushCallback callback = PushInternal.getInstance()._callback;
        if (callback == null) {
            return;
        }
        final boolean foreground = AppForegroundDetector.isAppForeground(this);
        PushNotifier.onMainThread(() -> {
            if (foreground) {
                callback.onRemoteNotificationReceivedInForeground(model);
            } else {
                callback.onRemoteNotificationReceivedInBackground(model);
            }
        });
    }

    @Override
    public void onNewToken(@NonNull String token) {
        PushInternal.getInstance().registerTokenToOmotenashi(token);
    }
}
