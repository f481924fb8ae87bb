/*
 * Resolves a URI to a local File when it has no scheme or the file scheme, is not an android_asset
 * file URI and passes the f0_2 and p_2 checks; otherwise fetch returns null.
 */
package app.image.fetch

import android.net.Uri
import app.image.request.ImageRequest2
import j9.f0_2
import java.io.File
import app.media.p_2

class FileUriFetcher : Fetcher<Uri, File> {
    private fun isFileUri(data: Uri): Boolean =
        !(data.scheme == "file" && f0_2.k2(data.pathSegments) == "android_asset") &&
                (data.scheme == null || data.scheme == "file") &&
                p_2.B2(data.path.orEmpty(), '/') &&
                f0_2.k2(data.pathSegments) != null

    private fun toFile(data: Uri): File? {
        if (!isFileUri(data)) return null

        return if (data.scheme == "file") {
            data.path?.let(::File)
        } else {
            // A URI without a scheme uses its whole string form as the file path.
            File(data.toString())
        }
    }

    override fun fetch(data: Uri, request: ImageRequest2): File? {
        return toFile(data)
    }
}
