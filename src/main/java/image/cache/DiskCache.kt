/*
 * Supplies the shared disk LRU cache for image loading, creating it on the first call in a
 * directory derived from the application's cache directory.
 */
package image.cache

import disk.DiskCacheSpec
import disk.DiskLruCache
import files.FileUtils
import lifecycle.BitmapConfigs
import lifecycle.DiskCacheSingleton
import paths.GoodsPageChangeListener

class DiskCache(private val holder: ImageLoader.ImageLoaderBuilder): () -> DiskLruCache {
    override fun invoke(): DiskLruCache {
        val context = holder.applicationContext
        // 初回のみ生成し、以降は共有のインスタンスを返す
        synchronized(DiskCacheSingleton) {
            // The check and the assignment both happen under the DiskCacheSingleton lock, so
            // concurrent first calls build only one cache.
            var diskCache = DiskCacheSingleton.instance
            if (diskCache == null) {
                val builder = DiskCacheSpec.Builder()
                val directory = FileUtils.cacheDirectory(BitmapConfigs.cacheDir(context))
                builder.directory = GoodsPageChangeListener.Converter.fromFile(directory)
                diskCache = builder.build()
                DiskCacheSingleton.instance = diskCache
            }
            return diskCache
        }
    }
}
