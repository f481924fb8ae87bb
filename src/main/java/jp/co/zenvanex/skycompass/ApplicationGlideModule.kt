/*
 * Configures Glide, on top of the OkHttp-based Glide module it extends, with a 1GB disk cache in
 * the app's external "asset" files directory, ARGB_8888 decoding and a 16MB memory cache.
 */
package jp.co.zenvanex.skycompass

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache

/**
 * GlideアプリケーションモジュールClass
 */
class ApplicationGlideModule : OkHttpGlideModule() {

    // オプション変更
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        context.getExternalFilesDir("asset")
        // The directory is supplied through a getter, so the path is resolved when Glide builds
        // the disk cache rather than at this point.
        val externalCacheDirectory = DiskLruCacheFactory.CacheDirectoryGetter {
            context.getExternalFilesDir("asset")
        }
        // ディスクキャッシュ 1GB
        val cacheSize = 1024L * 1024 * 1024
        // The size is 1024^3 = 1,073,741,824 bytes, which is under Int's maximum of 2,147,483,647,
        // so toInt() keeps the value intact.
        builder.setDiskCache(DiskLruCacheFactory(externalCacheDirectory, cacheSize.toInt()))

        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)

        // メモリキャッシュ 16MB
        val memoryCacheSizeBytes = 1024 * 1024 * 16
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes.toInt()))
    }
}
