/*
 * Wraps an optional data source that getHandle returns until close runs; both methods lock on the
 * instance, so getHandle throws once close has finished.
 */
package app.cache

import app.io.DataSource
import java.io.File
import lifecycle.BitmapConfigs

internal class FileCache(
        private var handle: DataSource?,
        private val fileProvider: () -> File,
        override val config: SourceKind
) : ImageSource() {

    private var closed: Boolean = false

    @Synchronized override fun getHandle(): DataSource {
        check(!closed) { "closed" }
        return handle!!
    }

    @Synchronized override fun close() {
        closed = true

        handle?.let { BitmapConfigs.closeQuietly(it) }
    }

}
