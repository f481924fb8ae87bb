package jp.zenvanex.omotenashi.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * This is a facade class of Omotenashi SDK. Some parameters can be changed with setters.
 */
public final class Omotenashi {

    private final Component component;

    /**
     * Logs the SDK version before building the Component, which holds the context, config and
     * preferences.
     */
    public Omotenashi(Context context, PlatformInfoProvider infoProvider) {
        OmoteLog.i("Omotenashi SDK version: %s", getSdkVersion());
        component = new Component(context, infoProvider);
    }

    /**
     * On success, local uninstall runs before the listener, so the listener sees the state after
     * unregistration. The callback block is notified last.
     */
    static void onUnregisterResponse(Omotenashi omotenashi, UnregisterApiListener listener, ApiResponse response) {
        if (response.isSuccess()) {
            ApiClient.getInstance().notifyUninstall();
        }
        if (listener != null) {
            listener.onUnregistered(response.isSuccess());
        }
        omotenashi.onRequestResponse(response);
    }

    /**
     * The callback block is notified before the listener, which is the reverse of the unregister
     * order above.
     */
    static void onSendIsEnablePushResponse(Omotenashi omotenashi, EventApiListener eventApiListener, ApiResponse response) {
        omotenashi.onRequestResponse(response);
        if (eventApiListener != null) {
            eventApiListener.onRequestResult(response.isSuccess());
        }
    }

    /**
     * Returns the app viewer ID.
     *
     * @return app viewer ID, or empty String ("") if this has not yet been initialized
     */
    public static String getAppViewerId() {
        // Null means there is no app viewer ID yet. Callers always get a non-null String.
        String appViewerId = ApiClient.getInstance().getAppViewerId();
        if (appViewerId == null) {
            appViewerId = "";
        }
        return appViewerId;
    }

    /**
     * Returns version of Omotenashi SDK.
     *
     * @return Omotenashi SDK version
     */
    public static String getSdkVersion() {
        return "4.35.2";
    }

    private void onRequestResponse(ApiResponse response) {
        RequestResponse requestResponse = new RequestResponse(response);
        CallbackBlock callbackBlock = component.getCallbackBlock();
        // A null callback block means results are dropped.
        if (callbackBlock != null) {
            callbackBlock.onRequestResult(requestResponse);
        }
    }

    /**
     * You can set debug log output to true.
     *
     * @param enabled sets whether to make debug log displayed. Defaults to false.
     */
    public static void setDebugLogEnabled(boolean enabled) {
        OmoteLog.setDebugLogEnabled(enabled);
    }

    /**
     * Returns the Firebase Cloud Messaging SDK version.
     *
     * @return Firebase Cloud Messaging SDK version, or empty String ("") if it cannot be determined.
     */
    public String getFcmVersion() {
        return component.getPlatformInfoProvider().getFcmVersion(component.getContext());
    }

    /**
     * Returns URL of destination where to send log.
     *
     * @return URL of destination where to send log
     */
    public String getServerUrl() {
        return component.getConfig().getServerUrl();
    }

    /**
     * Returns whether requests to the server are currently enabled, as set with {@link #setRequestEnabled(boolean)}.
     *
     * @return whether requests to the server are currently enabled
     */
    public boolean isRequestEnabled() {
        return component.getPreference().isRequestEnabled();
    }

    /**
     * Returns whether the sandbox flag is enabled.
     *
     * @return whether the sandbox flag is enabled
     */
    public boolean isSandbox() {
        return component.getPreference().isSandbox();
    }

    /**
     * Notifies the server of a conversion, unless requests are disabled.
     *
     * @param uid identifier sent along with the conversion
     */
    public void sendConversion(String uid) {
        // Only sendConversion and sendSession check the request-enabled flag here. The queued
        // event sends below do not.
        if (!component.getPreference().isRequestEnabled()) {
            OmoteLog.i("API 通信モードが停止されているため、インストール計測を行いません。");
            return;
        }
        ApiClient.getInstance().notifyConversion(component.getContext(), uid);
    }

    /**
     * Sends whether push notifications are enabled.
     *
     * @param isEnabled push notification setting, sent as ON or OFF.
     * @param callback  will be executed after this method is done.
     */
    public void sendIsEnablePush(boolean isEnabled, EventApiListener callback) {
        // Sandbox flag, timestamp and IDs are captured now, not when the queued request is
        // actually sent.
        final ApiPendingRequest pendingRequest = EventApiPendingRequest.createSetEnableApiPendingRequest(
                component.getConfig(),
                component.getPreference().isSandbox(),
                new Date(),
                component.getPreference().getOmotenashiId(),
                component.getPersistentId(),
                isEnabled,
                response -> onSendIsEnablePushResponse(this, callback, response),
                component.getPlatformInfoProvider()
        );
        // Queued under a name until conversion is done, rather than sent directly.
        ApiClient.getInstance().enqueueWaitConversion(component.getContext(), "IsEnablePush", pendingRequest);
    }

    /**
     * Notifies the server that the app was launched from a notification.
     *
     * @param label     what this event symbolizes.
     * @param itemName  what you wish to have stored along with.
     * @param userParam parameters given by user.
     */
    public void sendLaunchFromNotification(String label,
                                           String itemName,
                                           JSONObject userParam) {
        // A null userParam is sent as "". Otherwise its JSON text travels in the sku slot.
        final ApiPendingRequest pendingRequest = EventApiPendingRequest.createLaunchFromNotificationApiPendingRequest(
                component.getConfig(),
                component.getPreference().isSandbox(),
                new Date(),
                component.getPreference().getOmotenashiId(),
                component.getPersistentId(),
                label,
                itemName,
                (userParam == null) ? "" : userParam.toString(),
                response -> onRequestResponse(response),
                component.getPlatformInfoProvider()
        );
        ApiClient.getInstance().enqueueWaitConversion(component.getContext(), "LaunchFromNotification", pendingRequest);
    }

    /**
     * Notifies the server that an app session has started.
     *
     * @param label     what this event symbolizes.
     * @param userParam parameters given by user.
     */
    public void sendSession(String label,
                            String userParam) {
        if (!component.getPreference().isRequestEnabled()) {
            OmoteLog.i("API 通信モードが停止されているため、インストール計測を行いません。");
            return;
        }
        final SessionApiRequest pendingRequest = new SessionApiRequest(
                component.getContext(),
                component.getConfig(),
                component.getPreference().isSandbox(),
                new Date(),
                label,
                userParam,
                component.getPreference().getOmotenashiId(),
                component.getPersistentId(),
                NotificationStatus.getCurrentStatus(component.getContext()),
                response -> onRequestResponse(response),
                component.getPlatformInfoProvider()
        );
        // Sent directly, unlike the event requests, which wait for conversion.
        ApiClient.getInstance().send(pendingRequest);
    }

    /**
     * Registers the device token and country with the server.
     *
     * @param fcmToken device token
     * @param country  country code
     * @param callback will be executed after this method is done
     */
    public void sendUidAndToken(String fcmToken, String country, EventApiListener callback) {
        // Null or empty values are rejected here, and the callback is not invoked in that case.
        if (TextUtils.isEmpty(fcmToken) || TextUtils.isEmpty(country)) {
            OmoteLog.e("国もしくはトークンが空です。キャンセルしました。");
            return;
        }
        final ApiPendingRequest pendingRequest = EventApiPendingRequest.createRegisterTokenApiPendingRequest(
                component.getConfig(),
                component.getPreference().isSandbox(),
                new Date(),
                component.getPreference().getOmotenashiId(),
                component.getPersistentId(),
                fcmToken,
                country,
                response -> {
                    // The callback block is notified before the per-call callback.
                    onRequestResponse(response);
                    if (callback != null) {
                        callback.onRequestResult(response.isSuccess());
                    }
                },
                component.getPlatformInfoProvider()
        );
        ApiClient.getInstance().enqueueWaitConversion(component.getContext(), "RegisterToken", pendingRequest);
    }

    /**
     * Set callback for Omotenashi SDK. This callback receives the results of requests to the server.
     *
     * @param callbackBlock a callback which will be called after requests are performed
     */
    public void setCallbackBlock(CallbackBlock callbackBlock) {
        component.setCallbackBlock(callbackBlock);
    }

    /**
     * Enable or disable requests to the server.
     *
     * @param isEnabled true if and only the requests to the server shall be performed
     */
    public void setRequestEnabled(boolean isEnabled) {
        component.getPreference().setRequestEnabled(isEnabled);
    }

    /**
     * Sets the sandbox flag.
     *
     * @param isSandboxEnabled whether requests should be sent in sandbox mode.
     */
    public void setSandbox(boolean isSandboxEnabled) {
        component.getPreference().setSandbox(isSandboxEnabled);
    }

    /**
     * Unregisters this installation. Sends an unregister request to the server unless {@code immediate}
     * is set or no app viewer ID exists; otherwise it unregisters locally right away.
     *
     * @param immediate whether to unregister locally without sending a request
     * @param callback  optional callback to be invoked when unregistration is done
     */
    public void unregister(boolean immediate, UnregisterApiListener callback) {
        final String appViewerId = ApiClient.getInstance().getAppViewerId();
        // No server call happens when immediate is set or no app viewer ID exists. The callback
        // still reports success.
        if (immediate || appViewerId == null || appViewerId.isEmpty()) {
            ApiClient.getInstance().notifyUninstall();
            if (callback != null) {
                callback.onUnregistered(true);
            }
            return;
        }
        // Uses the app viewer ID read above, so it cannot be null or empty here.
        final UnregisterApiRequest request = new UnregisterApiRequest(
                component.getContext(),
                component.getConfig(),
                component.getPreference().isSandbox(),
                new Date(),
                appViewerId,
                component.getPreference().getOmotenashiId(),
                component.getPersistentId(),
                response -> onUnregisterResponse(this, callback, response),
                component.getPlatformInfoProvider()
        );
        ApiClient.getInstance().send(request);
    }
}
