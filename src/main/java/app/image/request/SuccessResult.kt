/*
 * Result of a successful image load, carrying the drawable, request, data source, cache keys and
 * two flags. Equality compares all seven fields, with dataSource compared by identity.
 */
package app.image.request

import android.graphics.drawable.Drawable
import app.cache.DataSource
import app.imagecache.ImageCache

class SuccessResult(
    override val drawable: Drawable, override val request: ImageRequest, val dataSource: DataSource,
    val memoryCacheKey: ImageCache.CacheKey?, val diskCacheKey: String?, val isSampled: Boolean,
    val isPlaceholderCached: Boolean
) : ImageResult() {

    override fun equals(other: Any?) = this === other ||
            other is SuccessResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource === other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached

    /**
     * A 31-multiplier chain over the fields in declaration order; a null cache key contributes 0
     * through Kotlin's nullable hashCode.
     */
    override fun hashCode() = 31 * (31 * (31 * (31 * (31 * (31 * drawable.hashCode() +
            request.hashCode()) + dataSource.hashCode()) + memoryCacheKey.hashCode()) +
            diskCacheKey.hashCode()) + isSampled.hashCode()) + isPlaceholderCached.hashCode()
}
