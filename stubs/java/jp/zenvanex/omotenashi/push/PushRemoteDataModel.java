// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A delivered (remote) notification: the data payload of the message as JSON, with keys "id",
 * "message", "notification_id", "category", "large_image_url", "created_at" and "extra" (a JSON
 * object, or its text, e.g. {"deeplink": ...}).
 */
public class PushRemoteDataModel {
    private final JSONObject json;

    private PushRemoteDataModel(JSONObject json) {
        this.json = json;
    }

    /** Throws JSONException when the message ID is missing. */
    public static PushRemoteDataModel fromJson(JSONObject json) throws JSONException {
        json.getString("id");
        return new PushRemoteDataModel(json);
    }

    private String opt(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getId() {
        return opt("id");
    }

    public String getMessageId() {
        return opt("id");
    }

    public String getMessage() {
        return opt("message");
    }

    public String getNotificationId() {
        return json.optString("notification_id", "0");
    }

    public String getCategory() {
        return opt("category");
    }

    public String getLargeImageUrl() {
        return opt("large_image_url");
    }

    public Date getCreatedAt() throws ParseException {
        String createdAt = opt("created_at");
        return createdAt == null ? null : new SimpleDateFormat(UtilDataModelHelper.DATE_FORMAT, Locale.US).parse(createdAt);
    }

    /** The "extra" object, or null when there is none or it is not JSON. */
    public JSONObject getExtra() {
        Object extra = json.opt("extra");
        if (extra instanceof JSONObject) {
            return (JSONObject) extra;
        }
        if (extra instanceof String) {
            try {
                return new JSONObject((String) extra);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public JSONObject getJsonData() {
        return json;
    }
}
