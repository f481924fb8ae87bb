/*
 * Static entry points for the SDK. setUp initializes Component once and then FingerprintUtil, and
 * tearDown is meant to be paired with it. Most other methods first check Component.isInitialized
 * and then delegate: AppViewerIdPreference for the app viewer id, ApiRequestMode for the request
 * switch, and SessionApiRequest and PushNotificationApi for network calls. Most throw
 * IllegalStateException before setUp. sendUidAndToken only logs and returns, and setCallbackBlock
 * silently ignores the call. The debug setters and the version and edition getters work without
 * setUp.
 */
package jp.zenvanex.omotenashi;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Omotenashi SDK を操作するためのインターフェース
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Omotenashi {
    // Private so the class is used only through its static methods.
    private Omotenashi() {
        // Do nothing.
    }

    /**
     * Omotenashi SDK をセットアップします。
     *
     * @param context アプリケーションのコンテキスト
     */
    @MainThread
    public static synchronized void setUp(@NonNull final Context context) {
        OmoteLog.i("Omotenashi SDK version: %s", BuildConfigBridge.VERSION_NAME);

        // A repeated setUp is logged and ignored, leaving the earlier setup in place.
        if (Component.isInitialized()) {
            OmoteLog.e("Omotenashi SDK は既に初期化済みです。");
            return;
        }

        // FingerprintUtil.initialize runs only on the path that actually set up Component.
        Component.setUp(context);

        FingerprintUtil.initialize();
    }

    /**
     * Omotenashi SDK を Dispose します。
     *
     * <b>セットアップ・終了メソッドは必ず対になるよう呼び出して下さい。</b>
     *
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    public static synchronized void tearDown() {
        // tearDown without a prior setUp throws, unlike a repeated setUp, which is only logged.
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        Component.tearDown();
    }

    /**
     * App ViewerID の削除
     *
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    public static void deleteAppViewerId() {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        AppViewerIdPreference.delete();
    }

    /**
     * デバッグモード
     * @param debugMode debugMode
     */
    public static void setDebugMode(boolean debugMode) {
        // Sets both the config flag and the log switch, whereas setDebugLogEnabled changes only
        // logging.
        ConfigManager.getDefaultConfig().setDebugMode(debugMode);
        OmoteLog.setDebugLogEnabled(debugMode);
    }

    /**
     * @param enabled enabled
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    public static void setRequestEnabled(boolean enabled) {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        ApiRequestMode.setEnabled(enabled);
    }

    public static void setDebugLogEnabled(boolean isDebug) {
        OmoteLog.setDebugLogEnabled(isDebug);
    }

    /**
     * インストール計測リクエスト
     *
     * @param appViewerId String
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    @MainThread
    public static void sendConversion(@NonNull String appViewerId) {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }

        // With requests switched off, the given id is not stored; the call only logs and returns.
        if (!ApiRequestMode.isEnabled()) {
            OmoteLog.i("API 通信モードが停止されているため、インストール計測を行いません。");
            return;
        }

        // The stored id is later read through safeGet, which both request URLs and the session
        // body include.
        AppViewerIdPreference.set(appViewerId);
    }

    /**
     * 起動計測リクエスト
     *
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    @MainThread
    public static void sendSession() {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }

        // The request switch is not checked here because SessionApiRequest.sendSession checks it
        // itself.
        SessionApiRequest.sendSession();
    }

    /**
     * プッシュ通知状態同期リクエスト
     *
     * @param isEnablePush 現在プッシュ通知が有効かどうか
     * @param isEnableBadge 現在バッジが有効かどうか
     * @param listener イベントリスナー（nullable）
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    @MainThread
    public static void sendIsEnablePush(boolean isEnablePush, boolean isEnableBadge, @Nullable EventApiListener listener) {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }

        PushNotificationApi.sendIsEnablePush(isEnablePush, isEnableBadge, listener);
    }

    /**
     * プッシュ通知受信／プッシュ通知経由のアプリ起動リクエスト
     *
     * @param messageId プッシュ配信の識別ID
     * @param pushType プッシュの種類
     * @param notification 受信したプッシュメッセージ
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    @MainThread
    public static void sendLaunchFromNotification(@NonNull String messageId, @NonNull String pushType,
                                                  @Nullable final JSONObject notification) {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }

        PushNotificationApi.sendLaunchFromNotification(messageId, pushType, notification);
    }

    /**
     * ユーザーID / 認証トークンを計測基盤へ送信します。
     *
     * SDK が未セットアップの場合や uid / token が空の場合はログを出力して中止します。
     *
     * @param uid ユーザーID
     * @param token 認証トークン
     * @param enablePush プッシュを使用するか
     * @param callback コールバック（必要ないときは null）
     */
    @MainThread
    public static void sendUidAndToken(@NonNull String uid, @NonNull String token,
                                       boolean enablePush, @Nullable EventApiListener callback) {
        // Unlike most methods, a missing setUp is logged rather than thrown, so callers never get
        // an exception here.
        if (!Component.isInitialized()) {
            OmoteLog.e("setUp が呼ばれていません。sendUidAndToken 呼び出しを中止しました。");
            return;
        }

        // TextUtils.isEmpty treats null and the empty string alike, so either kind of value
        // cancels the send after logging.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            OmoteLog.e("国もしくはトークンが空です。キャンセルしました。");
            return;
        }

        PushNotificationApi.sendUidAndToken(uid, token, enablePush, callback);
    }

    // Reports the switch set by setRequestEnabled, which sendConversion and
    // SessionApiRequest.sendSession consult.
    public static boolean isRequestEnabled() {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        return ApiRequestMode.isEnabled();
    }

    /**
     * App ViewerID の取得
     *
     * @throws IllegalStateException SDK が未セットアップの場合
     */
    @NonNull
    public static String getAppViewerId() {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        return AppViewerIdPreference.safeGet();
    }

    @NonNull
    public static String getServerUrl() {
        if (!Component.isInitialized()) {
            throw new IllegalStateException("setUp が呼ばれていません。");
        }
        // Comes from OmoteServerUrl, the same source whose Uri new request URLs are built on.
        return OmoteServerUrl.getUriString();
    }

    @NonNull
    public static String getSdkVersion() {
        return BuildConfigBridge.VERSION_NAME;
    }

    @NonNull
    public static String getSdkEdition() {
        return BuildConfigBridge.EDITION_NAME;
    }

    // Before setUp the block is dropped with no log or exception, so it must be registered after
    // setUp.
    public static void setCallbackBlock(@NonNull CallbackBlock block) {
        if (Component.isInitialized()) {
            Component.getInstance().setCallbackBlock(block);
        }
    }
}
