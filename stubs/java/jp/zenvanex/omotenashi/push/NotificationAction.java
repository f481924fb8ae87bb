// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.push;

/** The intent action of a local notification: the local-launch prefix and the notification's label. */
final class NotificationAction {
    private static final String LOCAL_PREFIX = "jp.co.zenvanex.sdk.launch_from_local_notification.";

    private NotificationAction() {
    }

    static String getLocalNotificationActionWithLabel(String label) {
        return LOCAL_PREFIX + label;
    }

    static String getLocalNotificationLabelFromAction(String action) {
        return action.startsWith(LOCAL_PREFIX) ? action.substring(LOCAL_PREFIX.length()) : action;
    }
}
