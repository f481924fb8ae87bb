/*
 * A media scanner client with empty callbacks, for scans whose result needs no handling.
 */
package alravio.photo

import android.media.MediaScannerConnection
import android.net.Uri

class ScanCompletionListener : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {}

    override fun onScanCompleted(path: String, uri: Uri?) {}
}
