/*
 * Supplies PlayerNotificationManager with whatever title, subtitle, artwork and tap intent were
 * last set on its fields, so callers set these before the notification refreshes.
 */
package app.player.ui

import android.app.PendingIntent
import android.graphics.Bitmap
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager

class NotificationDescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
    var  subtitle:String =""

    var  title:String = ""

    var artwork: Bitmap? = null
    var contentIntent: PendingIntent? = null

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        return contentIntent
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        return subtitle
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
        return title
    }

    /**
     * Returns the stored bitmap at once and never uses the callback, so no artwork is loaded
     * later.
     */
    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        return artwork
    }
}
