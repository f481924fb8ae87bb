// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** URLs, headers and JSON bodies of the SDK's requests. */
final class ApiRequestHelper {
    private ApiRequestHelper() {
    }

    static Uri getUri(String serverUrl, String path) {
        return getUri(serverUrl, path, new HashMap<>());
    }

    static Uri getUri(String serverUrl, String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(serverUrl).buildUpon().appendEncodedPath(path);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    static Map<String, String> createV1Headers(Context context, Config config, boolean isSandbox, Date eventDate,
                                               String appViewerId, String uniqueId, String persistentId,
                                               int requestNum, PlatformInfoProvider provider) {
        Map<String, String> headers = commonHeaders(context, isSandbox, eventDate, uniqueId, persistentId, requestNum, provider);
        headers.put("X-App-Viewer-Id", appViewerId);
        return headers;
    }

    static Map<String, String> createV2Headers(Context context, Config config, boolean isSandbox, Date eventDate,
                                               String userId, String deviceId, String uniqueId, String persistentId,
                                               int requestNum, PlatformInfoProvider provider) {
        Map<String, String> headers = commonHeaders(context, isSandbox, eventDate, uniqueId, persistentId, requestNum, provider);
        headers.put("X-User-Id", String.valueOf(userId));
        headers.put("X-Device-Id", String.valueOf(deviceId));
        return headers;
    }

    private static Map<String, String> commonHeaders(Context context, boolean isSandbox, Date eventDate, String uniqueId,
                                                     String persistentId, int requestNum, PlatformInfoProvider provider) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Sdk-Version", Omotenashi.getSdkVersion());
        headers.put("X-Event-Date", format.format(eventDate));
        headers.put("X-Unique-Id", String.valueOf(uniqueId));
        headers.put("X-Persistent-Id", String.valueOf(persistentId));
        headers.put("X-Request-Num", String.valueOf(requestNum));
        headers.put("X-Sandbox", String.valueOf(isSandbox));
        headers.put("X-Fcm-Version", provider.getFcmVersion(context));
        return headers;
    }

    static byte[] createMeasurementEventBody(int eventId, String action, String label, String orderId, String sku,
                                             String itemName, double price, int quantity, String currency,
                                             boolean isSandbox) {
        try {
            JSONObject body = new JSONObject()
                    .put("eventId", eventId)
                    .put("action", action)
                    .put("label", label)
                    .put("orderId", orderId)
                    .put("sku", sku)
                    .put("itemName", itemName)
                    .put("price", price)
                    .put("quantity", quantity)
                    .put("currency", currency)
                    .put("sandbox", isSandbox);
            return body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] createBody(Map<String, String> element, boolean isSandbox) {
        try {
            JSONObject body = new JSONObject(element).put("sandbox", isSandbox);
            return body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
