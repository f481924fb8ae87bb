/*
 * Captures the data for a measurement event (launch from a notification, device token
 * registration, or the push-enabled setting) when it is created, and turns it into an
 * EventApiRequest once createRequest supplies a Context and app viewer ID. That EventApiRequest
 * keeps a reference back to the pending request and reads its private fields to build the URI, the
 * V1 headers and the event body, and it forwards the stored callback. A ContextDelegate decides
 * whether the request is skipped against the current ApiContext and how that context is updated.
 * Token registration records the token and country and skips when both are unchanged, while the
 * other events never skip.
 */
package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is final and set once; the nested EventApiRequest reads them directly, so each one
 * feeds the request it builds.
 */
class EventApiPendingRequest implements ApiPendingRequest {
    private final EventType type;
    private final String label;
    private final String uniqueId;
    private final String persistentId;
    private final String sku;
    private final String itemName;
    private final String orderId;
    private final Config config;
    private final boolean isSandbox;
    private final Date eventDate;
    private final ApiRequestCallback callback;
    private final PlatformInfoProvider platformInfoProvider;
    private final ContextDelegate contextDelegate;

    /**
     * Arguments are stored as given, with no checks. Each factory method below decides which event
     * data goes into the label, sku, itemName and orderId slots that getBody later sends.
     */
    public EventApiPendingRequest(EventType type,
                                  Config config,
                                  boolean isSandbox,
                                  Date eventDate,
                                  String uniqueId,
                                  String persistentId,
                                  String label,
                                  String sku,
                                  String itemName,
                                  String orderId,
                                  ApiRequestCallback callback,
                                  PlatformInfoProvider platformInfoProvider,
                                  ContextDelegate contextDelegate) {
        this.type = type;
        this.config = config;
        this.isSandbox = isSandbox;
        this.eventDate = eventDate;
        this.uniqueId = uniqueId;
        this.persistentId = persistentId;
        this.label = label;
        this.sku = sku;
        this.itemName = itemName;
        this.orderId = orderId;
        this.callback = callback;
        this.platformInfoProvider = platformInfoProvider;
        this.contextDelegate = contextDelegate;
    }

    public static ApiPendingRequest createLaunchFromNotificationApiPendingRequest(
            Config config,
            boolean isSandbox,
            Date eventDate,
            String uniqueId,
            String persistentId,
            String label,
            String itemName,
            String sku,
            ApiRequestCallback callback,
            PlatformInfoProvider platformInfoProvider
    ) {
        // A launch event has no order, so orderId is the empty string. The factory takes itemName
        // before sku, but it passes them on in constructor order.
        return new EventApiPendingRequest(
                EventType.LAUNCH_FROM_NOTIFICATION,
                config,
                isSandbox,
                eventDate,
                uniqueId,
                persistentId,
                label,
                sku,
                itemName,
                "",
                callback,
                platformInfoProvider,
                ContextDelegate.standardDelegate());
    }

    public static ApiPendingRequest createRegisterTokenApiPendingRequest(
            Config config,
            boolean isSandbox,
            Date eventDate,
            String uniqueId,
            String persistentId,
            String deviceToken,
            String country,
            ApiRequestCallback callback,
            PlatformInfoProvider platformInfoProvider
    ) {
        // Token registration reuses the generic event slots: label is null, sku is empty, the
        // device token travels as itemName and the country travels as orderId in the event body.
        return new EventApiPendingRequest(
                EventType.REGISTER_TOKEN,
                config,
                isSandbox,
                eventDate,
                uniqueId,
                persistentId,
                null,
                "",
                deviceToken,
                country,
                callback,
                platformInfoProvider,
                new ContextDelegate() {
                    @Override
                    public ApiContext updateContext(ApiContext.Editor editor) {
                        // Writes the new token and country into the ApiContext, so the next
                        // registration compares against them in shouldSkip.
                        return editor.setToken(deviceToken)
                                .setCountry(country)
                                .build();
                    }

                    @Override
                    public boolean shouldSkip(ApiContext currentApiContext) {
                        // TextUtils.equals treats two nulls as equal. The request is sent if
                        // either value differs and skipped only if both match. With stored token
                        // "a" and country "JP", registering ("a", "JP") skips, while ("b", "JP")
                        // or ("a", "US") sends.
                        if (!TextUtils.equals(deviceToken, currentApiContext.getToken())
                                || !TextUtils.equals(country, currentApiContext.getCountry())) {
                            return false;
                        }
                        OmoteLog.i("Token and country are not changed. skip token registration.");
                        return true;
                    }
                }
        );
    }

    public static ApiPendingRequest createSetEnableApiPendingRequest(
            Config config,
            boolean isSandbox,
            Date eventDate,
            String uniqueId,
            String persistentId,
            boolean isEnabled,
            ApiRequestCallback callback,
            PlatformInfoProvider platformInfoProvider
    ) {
        // The push setting goes out with sku set to the text of EVENT_OS_CODE ("1") and itemName
        // set to "ON" or "OFF"; label is null and orderId is empty.
        return new EventApiPendingRequest(
                EventType.IS_ENABLE_PUSH,
                config,
                isSandbox,
                eventDate,
                uniqueId,
                persistentId,
                null,
                String.valueOf(EVENT_OS_CODE),
                isEnabled ? "ON" : "OFF",
                "",
                callback,
                platformInfoProvider,
                ContextDelegate.standardDelegate()
        );
    }

    private static final int EVENT_OS_CODE = 1;

    @Override
    public ApiRequest createRequest(Context context, String appViewerId) {
        // Each call builds a new EventApiRequest that shares this pending request's event data;
        // only the Context and app viewer ID differ between calls.
        return new EventApiRequest(type, context, appViewerId, this);
    }

    /**
     * The numeric id is sent twice, as the EVENT_ID query parameter and inside the body; the
     * action name is sent only in the body.
     */
    public enum EventType {
        LAUNCH_FROM_NOTIFICATION(10001, "LaunchFromNotification"),
        REGISTER_TOKEN(10002, "PushDeviceTokenReceived"),
        IS_ENABLE_PUSH(10003, "IsEnabledPush");

        EventType(int id, String action) {
            this.id = id;
            this.action = action;
        }

        private final int id;
        private final String action;

        public String getAction() {
            return action;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * updateContext must return the ApiContext built from the editor, and shouldSkip lets a
     * request be dropped based on the context recorded so far. EventApiRequest forwards both calls
     * here unchanged.
     */
    public interface ContextDelegate {
        ApiContext updateContext(ApiContext.Editor editor);

        boolean shouldSkip(ApiContext currentApiContext);

        /**
         * Never skips, and builds the editor without changes, so the ApiContext stays as it was.
         */
        static ContextDelegate standardDelegate() {
            return new ContextDelegate() {
                @Override
                public ApiContext updateContext(ApiContext.Editor editor) {
                    return editor.build();
                }

                @Override
                public boolean shouldSkip(ApiContext currentApiContext) {
                    return false;
                }
            };
        }
    }

    /**
     * Binds the event type, Context and app viewer ID, and pulls everything else from the pending
     * request, so one pending request can produce several of these.
     */
    public static class EventApiRequest implements ApiRequest {
        private static final String URI_RELATIVE_PATH = "v1/MeasurementEvent";
        private final EventType type;
        private final Context context;
        private final String appViewerId;
        private final EventApiPendingRequest pendingRequest;

        public EventApiRequest(EventType type, Context context, String appViewerId, EventApiPendingRequest pendingRequest) {
            this.type = type;
            this.context = context;
            this.appViewerId = appViewerId;
            this.pendingRequest = pendingRequest;
        }

        @Override
        public ApiRequestType getType() {
            // Maps the event type onto the client-wide request type; IS_ENABLE_PUSH becomes
            // SEND_ENABLE_PUSH. The throw is needed because Java does not treat an enum switch as
            // exhaustive; with the three constants it is not reached.
            switch (type) {
                case LAUNCH_FROM_NOTIFICATION:
                    return ApiRequestType.LAUNCH_FROM_NOTIFICATION;
                case REGISTER_TOKEN:
                    return ApiRequestType.REGISTER_TOKEN;
                case IS_ENABLE_PUSH:
                    return ApiRequestType.SEND_ENABLE_PUSH;
            }
            throw new IllegalStateException("Invalid Event Type: " + type);
        }

        @Override
        public Uri getUri() {
            HashMap<String, String> params = new HashMap<>();
            // For a token registration this adds EVENT_ID=10002 to the server URL from the config,
            // together with the v1/MeasurementEvent path.
            params.put("EVENT_ID", String.valueOf(type.id));
            return ApiRequestHelper.getUri(pendingRequest.config.getServerUrl(), URI_RELATIVE_PATH, params);
        }

        @Override
        public boolean shouldSkip(ApiContext currentApiContext) {
            return pendingRequest.contextDelegate.shouldSkip(currentApiContext);
        }

        @Override
        public ApiContext updateContext(ApiContext.Editor editor) {
            return pendingRequest.contextDelegate.updateContext(editor);
        }

        @Override
        public Map<String, String> getHeaders(int platformCode) {
            // Headers combine the pending request's config, sandbox flag, event date and IDs with
            // the app viewer ID bound here; platformCode comes from the caller of this method.
            return ApiRequestHelper.createV1Headers(context,
                    pendingRequest.config,
                    pendingRequest.isSandbox,
                    pendingRequest.eventDate,
                    appViewerId,
                    pendingRequest.uniqueId,
                    pendingRequest.persistentId,
                    platformCode,
                    pendingRequest.platformInfoProvider
            );
        }

        @Override
        public byte[] getBody() {
            // Only the type and the four string slots vary between events; the trailing numeric
            // and null arguments are the same fixed values for every event type.
            return ApiRequestHelper.createMeasurementEventBody(
                    type.id,
                    type.action,
                    pendingRequest.label,
                    pendingRequest.orderId,
                    pendingRequest.sku,
                    pendingRequest.itemName,
                    0.0,
                    0,
                    null,
                    pendingRequest.isSandbox);
        }

        @Override
        public ApiRequestCallback getCallback() {
            // Returns the callback given to the factory method, so the original caller receives
            // this event's response.
            return pendingRequest.callback;
        }
    }
}
