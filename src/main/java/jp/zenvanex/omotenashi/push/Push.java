package jp.zenvanex.omotenashi.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseOptions;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

import jp.zenvanex.omotenashi.core.NotificationStatus;
import jp.zenvanex.omotenashi.core.Omotenashi;

/**
 * This class provides remote push notification and local push notification APIs.
 */
@SuppressWarnings("unused")
public class Push {

    /**
     * Schedules relative to now; deliverIn is in milliseconds and only whole seconds are kept, so
     * 90500 becomes a fire time 90 seconds after this call.
     */
    public static void scheduleLocalNotification(
        @NonNull Context context, @NonNull String id, @NonNull String title,
        long deliverIn, @NonNull String message,
        @NonNull LocalNotificationPriority priority,
        int contentIntentFlag, @NotNull String contentIntentAction, @NotNull String contentIntentData
    ) {
        Calendar cal = Calendar.getInstance();
        // Dividing before the int cast drops the sub-second remainder; a negative delay gives a
        // time in the past.
        cal.add(Calendar.SECOND, (int) (deliverIn / 1000));
        PushInternal.scheduleLocalNotification(context, id, title, cal, message, priority, contentIntentFlag, contentIntentAction, contentIntentData);
    }

    /**
     * Schedules at the absolute time in deliverAt, with no offset from the current time.
     */
    public static void scheduleLocalNotification(
        @NonNull Context context, @NonNull String id, @NonNull String title,
        @NonNull Calendar deliverAt, @NonNull String message,
        @NonNull LocalNotificationPriority priority,
        int contentIntentFlag, @NotNull String contentIntentAction, @NotNull String contentIntentData
    ) {
        PushInternal.scheduleLocalNotification(context, id, title, deliverAt, message, priority, contentIntentFlag, contentIntentAction, contentIntentData);
    }

    public static boolean canScheduleExactAlarms(@NotNull Context context) {
        return PushInternal.canScheduleExactAlarms(context);
    }

    /**
     * Cancel all registered local notifications.
     *
     * @param context Context
     */
    public static void cancelAllLocalNotification(@NotNull Context context) {
        PushInternal.cancelAllLocalNotification(context);
    }

    /**
     * Cancel a registered local notification specified by {@code id}.
     *
     * @param context Context
     * @param id      The local notification's ID
     * @return true if the local notification was canceled successfully false if the local notification was not found.
     */
    public static boolean cancelLocalNotification(@NotNull Context context, @NonNull String id) {
        return PushInternal.cancelLocalNotification(context, id);
    }

    /**
     * Reads the status held by the shared PushInternal instance.
     */
    public static InitializedStatus getInitializedStatus() {
        return PushInternal.getInstance().getInitializedStatus();
    }

    /**
     * Get local notification's permission description.
     *
     * @return Permission's description
     */
    @NotNull
    public static String getLocalNotificationDescription(@NotNull Context context) {
        return PushInternal.getLocalNotificationDescription(context);
    }

    /**
     * Get targetSdkVersion of the app.
     *
     * @param context Context
     * @return targetSdkVersion
     * @throws IllegalStateException if the targetSdkVersion cannot be obtained.
     */
    public static int getTargetSdkVersion(@NotNull Context context) throws IllegalStateException {
        return PushInternal.getTargetSdkVersion(context);
    }

    /**
     * Initialize Push.
     *
     * @param context    Application context
     * @param options    GoogleService's FirebaseOptions
     * @param callback   Callbacks for the events of Push module.
     * @param omotenashi Omotenashi instance.
     */
    public static void initialize(
        @NotNull Context context, @NotNull FirebaseOptions options,
        @Nullable PushCallback callback, @NotNull Omotenashi omotenashi
    ) {
        PushInternal.getInstance().initialize(context, options, callback, omotenashi);
    }

    public static boolean isNotificationAuthorized(@NotNull Context context) {
        // Any status other than AUTHORIZED counts as not authorized.
        return NotificationStatus.getCurrentStatus(context) == NotificationStatus.AUTHORIZED;
    }

    /**
     * @return if notification permission is required
     */
    public static boolean isNotificationPermissionRequiredForBuild(@NotNull Context context) {
        // Both the device level and the app's targetSdkVersion must be TIRAMISU or higher.
        // Short-circuiting means getTargetSdkVersion, which can throw, is only called on TIRAMISU
        // or newer devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Check if remote notification is enabled or not.
     *
     * @param context Context
     * @return true if remote notification is enabled
     */
    public static boolean isRemoteNotificationEnabled(@NotNull Context context) {
        return PushInternal.getInstance().isRemoteNotificationEnabled(context);
    }

    /**
     * Open settings to grant SCHEDULE_EXACT_ALARM permission.
     *
     * @param context Context
     */
    public static void openExactAlarmSettings(@NotNull Context context) {
        // The exact-alarm settings action exists only from Android S, so older devices return
        // without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        // The package URI opens the settings entry for this app rather than the general list.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The context may not be an Activity, such as an application context, and starting an
        // activity from one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Process an intent fired when user tapped a remote or a local notification.
     *
     * @param context Application context
     */
    public static void processIntent(@NotNull Context context) {
        PushInternal.getInstance().processIntent(context);
    }

    /**
     * Re-schedule all registered local notifications.
     * @param context application context
     */
    public static void rescheduleLocalNotification(@NotNull Context context){
        PushInternal.rescheduleLocalNotification(context);
    }

    /**
     * Send push availability.
     *
     * @param isEnablePush push availability
     */
    public static void sendIsEnablePush(boolean isEnablePush) {
        PushInternal.getInstance().sendIsEnablePush(isEnablePush);
    }

    /**
     * Send push token and external UID.
     *
     * @param pushToken push token
     */
    public static void sendUidAndToken(@NotNull String pushToken, @Nullable String externalUID) {
        PushInternal.getInstance().sendUidAndToken(pushToken, externalUID);
    }

    /**
     * Set app-level notification setting.
     *
     * @param enabled push notification enabled or not
     */
    public static void setNotificationsEnabled(@NotNull Context context, boolean enabled) {
        PushInternal.getInstance().setNotificationsEnabled(context, enabled);
    }

    /**
     * Start Push.
     *
     * @param externalUID External UID.
     */
    public static void startPush(@Nullable String externalUID) {
        PushInternal.getInstance().startPush(externalUID);
    }

    /**
     * Update the country code.
     *
     * @param countryCode Country code.
     */
    public static void updateCountry(@NotNull String countryCode) {
        PushInternal.getInstance().updateCountry(countryCode);
    }
}
