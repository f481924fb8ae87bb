// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/** A scheduled local notification, kept as the JSON NotificationPool writes. */
public class PushLocalDataModel {
    private final JSONObject json;

    private PushLocalDataModel(JSONObject json) {
        this.json = json;
    }

    /** Throws JSONException when the label, message or time is missing. */
    public static PushLocalDataModel fromJson(JSONObject json) throws JSONException {
        json.getString("LOCAL_DATA_KEY_LABEL");
        json.getString("LOCAL_DATA_KEY_MESSAGE");
        json.getLong("LOCAL_DATA_KEY_WHEN");
        return new PushLocalDataModel(json);
    }

    private String opt(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getId() {
        return opt("LOCAL_DATA_KEY_LABEL");
    }

    public String getScheduledId() {
        return opt("LOCAL_DATA_KEY_SCHEDULED_ID");
    }

    public String getTitle() {
        return opt("LOCAL_DATA_KEY_TITLE");
    }

    public String getMessage() {
        return opt("LOCAL_DATA_KEY_MESSAGE");
    }

    public String getNotificationId() {
        return json.optString("LOCAL_DATA_KEY_NOTIFICATION_ID", "0");
    }

    public String getImagePath() {
        return opt("LOCAL_DATA_KEY_IMAGE_PATH");
    }

    public String getExtraString() {
        return json.optString("LOCAL_DATA_KEY_EXTRA", "");
    }

    public LocalNotificationPriority getLocalNotificationPriority() {
        return LocalNotificationPriority.PRIORITY_FROM_VALUE(
                json.optInt("LOCAL_DATA_KEY_PRIORITY", LocalNotificationPriority.PRIORITY_VALUE_NORMAL));
    }

    public long getTimeInMillis() {
        return json.optLong("LOCAL_DATA_KEY_WHEN");
    }

    public Calendar getScheduledAt() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeInMillis());
        return calendar;
    }

    public JSONObject getJsonData() {
        return json;
    }
}
