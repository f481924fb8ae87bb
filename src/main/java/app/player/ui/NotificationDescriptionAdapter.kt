package app.player.ui

import android.app.PendingIntent
import android.graphics.Bitmap
import app.media.ArchiveService
import app.notification.ClickNotifier

/**
 * Returns whatever was last stored in these fields, whatever player is passed in. The bitmap
 * callback is never used.
 */
class NotificationDescriptionAdapter : ClickNotifier.DescriptionAdapter {
    var  subtitle:String =""

    var  title:String = ""

    var artwork: Bitmap? = null
    var contentIntent: PendingIntent? = null

    override fun getCurrentContentIntent(player: ArchiveService): PendingIntent? {
        return contentIntent
    }

    override fun getCurrentContentText(player: ArchiveService): CharSequence? {
        return title
    }

    override fun getCurrentContentTitle(player: ArchiveService): CharSequence? {
        return subtitle
    }

    override fun getCurrentLargeIcon(player: ArchiveService ,callback: ClickNotifier.BitmapCallback?): Bitmap? {
        return artwork
    }
}
