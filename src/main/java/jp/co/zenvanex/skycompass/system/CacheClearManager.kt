/*
 * Wipes local caches when the server's clear-cache version is newer than the recorded one. It
 * resets the stored resource version, deletes the asset cache, then empties Coil's memory and disk
 * caches and the live stamp image files. Callers reach one shared instance through getInstance. A
 * failure in the asset step or the image step surfaces as its own CacheClearException subclass.
 */
package jp.co.zenvanex.skycompass.system

import androidx.annotation.Keep
import coil.imageLoader
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository

@Keep
class CacheClearManager private constructor() {

    open inner class CacheClearException : Exception()

    inner class AssetCacheDeleteException : CacheClearException()

    inner class ImageCacheClearException : CacheClearException()

    private fun needClearCache(originalVersion: String, targetVersion: String?): Boolean {
        /**
         * Versions are compared as plain strings: target "2.1" against original "2.0" gives a
         * positive result and so true, while a null target always gives false.
         */
        return targetVersion?.compareTo(originalVersion)?.let { it > 0 } ?: false
    }

    @Synchronized
    @Throws(CacheClearException::class)
    fun ifNeedClearCache(originalVersion: String, targetVersion: String?): Boolean {
        if (!needClearCache(originalVersion, targetVersion)) {
            return false
        }

        val holder = MainApplication.requireInstance()
        holder.appDataModel.store.putEncryptedString("resource_version", null)
        try {
            AssetCacheRepository().deleteAll()
        } catch (e: Exception) {
            throw AssetCacheDeleteException()
        }
        try {
            holder.imageLoader.memoryCache?.clear()
            holder.imageLoader.diskCache?.clear()
            LiveStampImageRepository.getInstance().clearFiles()
        } catch (e: Exception) {
            throw ImageCacheClearException()
        }
        return true
    }

    companion object {
        private var sInstance: CacheClearManager? = null

        // Lazily creates the shared instance.
        fun getInstance(): CacheClearManager {
            if (sInstance == null) {
                sInstance = CacheClearManager()
            }
            return sInstance!!
        }
    }
}
