/*
 * Builds the in-memory image cache, sized from the app's heap limit. It takes 15% of the memory
 * class on low-RAM devices, and 20% otherwise or when the lookup fails. It converts megabytes to
 * bytes and wraps either a size-bounded LRU cache or an unbounded one in MemoryCache, with one
 * ImageCacheKeys instance shared by both layers.
 */
package image.cache

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import app.imagecache.ImageCacheKeys
import app.imagecache.LruMemoryCache
import app.imagecache.MemoryCache
import app.imagecache.UnlimitedMemoryCache
import compat.ColorResolver

class MemoryCacheSize(private val holder: ImageLoader.ImageLoaderBuilder): () -> MemoryCache {
    override fun invoke(): MemoryCache {
        val context = holder.applicationContext
        // 低メモリ端末ではキャッシュに割り当てる割合を下げる
        val memoryCacheRatio = try {
            val systemService = ColorResolver.getSystemService(context, ActivityManager::class.java)!!
            if ((systemService as ActivityManager).isLowRamDevice) {
                0.15
            } else {
                0.2
            }
        } catch (e: Exception) {
            0.2
        }
        val cacheKeys = ImageCacheKeys()
        var memoryCacheSize = 0
        if (memoryCacheRatio > 0.0) {
            // A default of 256 MB is used when ActivityManager cannot be read.
            var memoryClass = 256
            try {
                val systemService = ColorResolver.getSystemService(context, ActivityManager::class.java)!!
                val manager = systemService as ActivityManager
                // Apps declaring largeHeap get the larger per-app limit.
                val largeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                memoryClass = if (largeHeap) manager.largeMemoryClass else manager.memoryClass
            } catch (e: Exception) {
                // 取得できない場合は既定値を使う
            }
            // Example: ratio 0.2 and memoryClass 256 give 0.2 × 256 × 1,048,576 = 53,687,091 bytes
            // after truncation.
            memoryCacheSize = (memoryCacheRatio * memoryClass * 1024.0 * 1024.0).toInt()
        }
        // A size of zero or less, for example from a memoryClass of 0, selects the unbounded
        // cache.
        val cache = if (memoryCacheSize > 0) {
            LruMemoryCache(memoryCacheSize, cacheKeys)
        } else {
            UnlimitedMemoryCache(cacheKeys)
        }
        return MemoryCache(cache, cacheKeys)
    }
}
