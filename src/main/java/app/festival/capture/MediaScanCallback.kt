/*
 * A media scanner client whose connect and scan-complete callbacks both do nothing.
 */
package app.festival.capture

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanCallback : MediaScannerConnection.MediaScannerConnectionClient {

    override fun onMediaScannerConnected() = Unit

    override fun onScanCompleted(path: String, uri: Uri?) = Unit
}
