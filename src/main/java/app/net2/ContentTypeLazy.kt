/*
 * Reads the entry's Content-Type header lazily and parses it, yielding null when the header is
 * absent or is not a valid media type.
 */
package app.net2

import kotlin.jvm.internal.Lambda
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class ContentTypeLazy(val entry: CacheEntry) : Lambda<MediaType?>(0),
    Function0<MediaType?> {
    override fun invoke(): MediaType? {
        val str = this.entry.headers["Content-Type"]
        return if (str != null) {
            str.toMediaTypeOrNull()
        } else null
    }
}
