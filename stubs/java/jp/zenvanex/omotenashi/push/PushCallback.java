// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import org.json.JSONObject;

/** How the SDK tells the app about notifications, tokens and setting changes (on the main thread). */
public interface PushCallback {
    void onLaunchFromLocalNotification(PushLocalDataModel model);

    void onLaunchFromRemotePushNotification(PushRemoteDataModel model, JSONObject result);

    void onLocalNotificationReceivedInBackground(PushLocalDataModel model);

    void onLocalNotificationReceivedInForeground(PushLocalDataModel model);

    void onNotificationCountryChanged(Result result);

    void onNotificationEnableChanged(Result result);

    void onRegistrationTokenReceived(String token);

    void onRemoteNotificationReceivedInBackground(PushRemoteDataModel model);

    void onRemoteNotificationReceivedInForeground(PushRemoteDataModel model);

    enum Result {
        SUCCESS, FAILURE;

        public static Result getResult(boolean isSuccess) {
            return isSuccess ? SUCCESS : FAILURE;
        }
    }
}
