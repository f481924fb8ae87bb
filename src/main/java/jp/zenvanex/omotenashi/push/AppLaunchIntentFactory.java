/*
 * Builds the launch extras for a notification tap as a Bundle of five strings: action, id,
 * message, extra and envelop. For a local notification the caller chooses the action and the model
 * supplies its extra string and JSON. For a remote one the action is fixed, and the payload JSON
 * serves as both extra and envelop.
 */
package jp.zenvanex.omotenashi.push;

import android.os.Bundle;

import org.json.JSONObject;

/* package */ final class AppLaunchIntentFactory {

    private static final String EXTRA_KEY_EXTRA = "extra";
    private static final String EXTRA_KEY_ENVELOP = "envelop";
    private static final String EXTRA_KEY_ACTION = "action";
    private static final String EXTRA_KEY_ID = "id";
    private static final String EXTRA_KEY_MESSAGE = "message";

    private AppLaunchIntentFactory() {
    }

    private static Bundle createBundleExtra(String action, String messageId, String message, String extra, JSONObject envelope) {
        final Bundle data = new Bundle();
        data.putString(EXTRA_KEY_ACTION, action);
        data.putString(EXTRA_KEY_ID, messageId);
        data.putString(EXTRA_KEY_MESSAGE, message);
        data.putString(EXTRA_KEY_EXTRA, extra);
        // The envelope is stored as JSON text, so it must be non-null and readers must parse it
        // back.
        data.putString(EXTRA_KEY_ENVELOP, envelope.toString());
        return data;
    }

    public static Bundle createBundleExtra(String action, PushLocalDataModel pushLocalDataModel) {
        return createBundleExtra(
                action,
                pushLocalDataModel.getId(),
                pushLocalDataModel.getMessage(),
                pushLocalDataModel.getExtraString(),
                pushLocalDataModel.getJsonData()
        );
    }

    public static Bundle createBundleExtra(PushRemoteDataModel pushRemoteDataModel) {
        // The launcher reads this action back to decide which extra to forward.
        return createBundleExtra(
                "jp.co.zenvanex.sdk.launch_from_remote_notification",
                pushRemoteDataModel.getMessageId(),
                pushRemoteDataModel.getMessage(),
                pushRemoteDataModel.getJsonData().toString(),
                pushRemoteDataModel.getJsonData()
        );
    }
}
