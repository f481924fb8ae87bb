package playback

import android.app.Notification
import android.app.Service
import androidx.media3.ui.PlayerNotificationManager

/**
 * Keeps the player service in the foreground while its media notification is ongoing.
 */
class MediaSessionCallback(val service: Service) : PlayerNotificationManager.NotificationListener {
    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        if (ongoing) {
            service.startForeground(notificationId, notification)
        }
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    }
}
