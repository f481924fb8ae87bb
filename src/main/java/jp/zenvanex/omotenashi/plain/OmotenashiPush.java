/*
 * Static facade over Push that adds two things of its own. initialize refuses to run until
 * OmotenashiBase holds a core, then hands that core to Push, and the send methods post their work
 * to the main looper while the run variant calls through at once. The other methods pass their
 * arguments straight to Push, except requestPermission, which asks the activity for
 * POST_NOTIFICATIONS under code 101, and scheduleLocalNotificationByMsec, which turns a delay into
 * a calendar time. OmotenashiBase.initialize must therefore come before this initialize.
 */
package jp.zenvanex.omotenashi.plain;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseOptions;

import java.util.Calendar;

import jp.zenvanex.omotenashi.core.Omotenashi;
import jp.zenvanex.omotenashi.push.LocalNotificationPriority;
import jp.zenvanex.omotenashi.push.Push;
import jp.zenvanex.omotenashi.push.PushCallback;

public class OmotenashiPush {

    /**
     * requestPermissions のコード
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])}を参照
     */
    public static final int PERMISSIONS_REQUEST_CODE_POST_NOTIFICATION = 101;

    private OmotenashiPush() {
        // Restrict deciding to instantiate OmotenashiPush.
    }

    /**
     * Runs on the calling thread, unlike sendUidAndToken, which defers the same call to the main
     * thread.
     */
    public static void runSendUidAndToken(String uid, String token) {
        sendUidAndTokenNow(uid, token);
    }

    /**
     * @param context context
     * @return register 可否のフラグを返す
     */
    public static boolean canScheduleExactAlarms(Context context) {
        return Push.canScheduleExactAlarms(context);
    }

    public static void cancelAllLocalNotification(Context context) {
        Push.cancelAllLocalNotification(context);
    }

    /**
     * @param context コンテキスト
     * @param id      スケジューリングID
     */
    public static boolean cancelLocalNotification(Context context, String id) {
        return Push.cancelLocalNotification(context, id);
    }

    /**
     * targetSDKVersion を取得する
     *
     * @param context コンテキスト
     */
    public static int getTargetSdkVersion(Context context) throws IllegalStateException {
        return Push.getTargetSdkVersion(context);
    }

    public static synchronized void initialize(
            Context context,
            FirebaseOptions firebaseOptions,
            PushCallback pushCallback) {

        // Failing fast here keeps Push from being set up without a core, and the class lock stops
        // two calls of this method from overlapping.
        Omotenashi core = OmotenashiBase.getCore();
        if (core == null) {
            throw new IllegalStateException("OmotenashiBase should be initialized before OmotenashiPush.");
        }

        Push.initialize(context, firebaseOptions, pushCallback, core);
    }

    /**
     * OSレベルでの通知認可について
     *
     * @param context context
     * @return 通知許可 true/false
     */
    public static boolean isNotificationAuthorized(Context context) {
        return Push.isNotificationAuthorized(context);
    }

    /**
     * @param context context
     * @return 通知許可ダイアログ表示 true/false
     */
    public static boolean isNotificationPermissionRequiredForBuild(Context context) {
        return Push.isNotificationPermissionRequiredForBuild(context);
    }

    /**
     * Push通知の可否状態を取得する
     *
     * @param context context
     * @return 可否フラグ true/false
     */
    public static boolean isNotificationsEnabled(Context context) {
        // Delegates to Push.isRemoteNotificationEnabled, not to isNotificationAuthorized, which
        // covers the OS-level permission.
        return Push.isRemoteNotificationEnabled(context);
    }

    private static void sendUidAndTokenNow(String uid, String token) {
        Push.sendUidAndToken(uid, token);
    }

    public static void openExactAlarmSettings(Context context) {
        Push.openExactAlarmSettings(context);
    }

    public static void processIntent(Context context) {
        Push.processIntent(context);
    }

    public static void requestPermission(Activity activity) {
        // The answer arrives in the activity's onRequestPermissionsResult carrying
        // PERMISSIONS_REQUEST_CODE_POST_NOTIFICATION, which the app compares to recognise this
        // request.
        activity.requestPermissions(
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                PERMISSIONS_REQUEST_CODE_POST_NOTIFICATION
        );
    }

    public static void rescheduleLocalNotification(Context context) {
        Push.rescheduleLocalNotification(context);
    }

    public static void scheduleLocalNotification(
            Context context,
            String id,
            String message,
            Calendar calendar,
            String messageTitle,
            LocalNotificationPriority priority,
            int notificationOption,
            String id4cv,
            String extra) {
        Push.scheduleLocalNotification(
                context,
                id,
                message,
                calendar,
                messageTitle,
                priority,
                notificationOption,
                id4cv,
                extra
        );
    }

    public static void scheduleLocalNotificationByMsec(
            Context context,
            String id,
            String message,
            long msec,
            String messageTitle,
            LocalNotificationPriority priority,
            int notificationOption,
            String id4cv,
            String extra) {
        final Calendar calendar = Calendar.getInstance();
        // The delay is cut to whole seconds and added to the current time, so 90500 ms becomes now
        // plus 90 s and any remainder under 1000 ms is dropped; second counts beyond the int range
        // wrap on the cast.
        calendar.add(Calendar.SECOND, (int) (msec / 1000));

        Push.scheduleLocalNotification(
                context,
                id,
                message,
                calendar,
                messageTitle,
                priority,
                notificationOption,
                id4cv,
                extra
        );
    }

    public static void sendIsEnablePush(boolean isEnablePush) {
        // Deferred to the main thread and returns before Push.sendIsEnablePush runs, so callers
        // get no result here.
        new Handler(Looper.getMainLooper()).post(() -> Push.sendIsEnablePush(isEnablePush));
    }

    public static void sendUidAndToken(String uid, String token) {
        new Handler(Looper.getMainLooper()).post(() -> sendUidAndTokenNow(uid, token));
    }

    /**
     * 通知の有効/無効を「アプリ内の設定」から設定する
     *
     * @param context   コンテキスト
     * @param isEnabled Push通知の有効/無効フラグ
     */
    public static void setNotificationsEnabled(Context context, boolean isEnabled) {
        Push.setNotificationsEnabled(context, isEnabled);
    }

    public static void startPush(String senderId) {
        Push.startPush(senderId);
    }

    public static void updateCountry(String country) {
        Push.updateCountry(country);
    }
}
