// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests over HTTP, one at a time, and hands each response to the request's
 * callback on the main thread. Event requests wait until a conversion has given the app viewer ID.
 */
final class ApiClient {
    private static final String KEY_APP_VIEWER_ID = "OMOTENASHI_APP_VIEWER_ID";
    private static final ApiClient INSTANCE = new ApiClient();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "omotenashi-api");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ApiPendingRequest> waitingConversion = new LinkedHashMap<>();
    private Context context;
    private String appViewerId;
    private ApiContext apiContext = new ApiContext(null, null);
    private int requestNum;

    static ApiClient getInstance() {
        return INSTANCE;
    }

    synchronized String getAppViewerId() {
        return appViewerId;
    }

    /** Stores the app viewer ID of this install and sends the requests that waited for it. */
    void notifyConversion(Context context, String uid) {
        List<ApiRequest> ready = new ArrayList<>();
        synchronized (this) {
            attach(context);
            appViewerId = uid;
            preferences().edit().putString(KEY_APP_VIEWER_ID, uid).apply();
            for (ApiPendingRequest pending : waitingConversion.values()) {
                ready.add(pending.createRequest(this.context, uid));
            }
            waitingConversion.clear();
        }
        for (ApiRequest request : ready) {
            send(request);
        }
    }

    /** Forgets the app viewer ID, the registered token and country, and what was waiting. */
    synchronized void notifyUninstall() {
        appViewerId = null;
        apiContext = new ApiContext(null, null);
        waitingConversion.clear();
        if (context != null) {
            preferences().edit().remove(KEY_APP_VIEWER_ID).apply();
        }
    }

    /** Sends at once when the app viewer ID is known; else keeps the latest request of each name. */
    void enqueueWaitConversion(Context context, String name, ApiPendingRequest pendingRequest) {
        String id;
        synchronized (this) {
            attach(context);
            id = appViewerId;
            if (id == null) {
                waitingConversion.put(name, pendingRequest);
                return;
            }
        }
        send(pendingRequest.createRequest(this.context, id));
    }

    void send(ApiRequest request) {
        executor.execute(() -> {
            int num;
            synchronized (this) {
                if (request.shouldSkip(apiContext)) {
                    return;
                }
                num = ++requestNum;
            }
            ApiResponse response = post(request, num);
            if (response.isSuccess()) {
                synchronized (this) {
                    apiContext = request.updateContext(apiContext.edit());
                }
            }
            ApiRequestCallback callback = request.getCallback();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
            }
        });
    }

    private ApiResponse post(ApiRequest request, int num) {
        Map<String, String> headers = request.getHeaders(num);
        byte[] body = request.getBody();
        String path = request.getUri().getPath();
        int status = 0;
        String answer = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            connection.setConnectTimeout(OmotenashiPrivate.getDebugRequestTimeoutMsec());
            connection.setReadTimeout(OmotenashiPrivate.getDebugRequestTimeoutMsec());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer = in == null ? null : read(in);
            connection.disconnect();
        } catch (IOException e) {
            OmoteLog.w("request failed: %s", e.toString());
        }
        return new ApiResponse(request.getType(), path, headers, bodyMap(body), status, answer);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static Map<String, Object> bodyMap(byte[] body) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            OmoteLog.printStackTrace(e);
        }
        return map;
    }

    private void attach(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            appViewerId = preferences().getString(KEY_APP_VIEWER_ID, null);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
