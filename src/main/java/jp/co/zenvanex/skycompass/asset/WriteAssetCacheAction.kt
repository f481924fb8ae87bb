/*
 * A Realm write block that inserts or updates each path-to-hash entry as an asset cache row; on
 * any failure it logs a ResourceVersionException naming the entry being written, then rethrows it.
 */
package jp.co.zenvanex.skycompass.asset

import app.manifest.ResourceVersionException
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import jp.co.zenvanex.skycompass.CrashLogger

class WriteAssetCacheAction(private val logTag: String?, val entries: HashMap<String, String>): (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        // These hold the last entry tried, so the error report points at the pair whose write
        // failed.
        var filePath = ""
        var fileHash = ""

        try {
            entries.forEach { (k, v) ->
                filePath = k
                fileHash = v
                // UpdatePolicy.ALL overwrites the stored hash when the path already exists,
                // instead of failing on the duplicate key.
                realm.copyToRealm(
                    AssetCacheMaster(k, v),
                    updatePolicy = UpdatePolicy.ALL
                )
            }
        } catch (e: Throwable) {
            val message = "Realm write error: ${e.message}"
            val exception = ResourceVersionException(message, logTag!!)

            exception.details["filePath"] = filePath
            exception.details["fileHash"] = fileHash
            // Carries over the underlying error's stack trace, so the logged report shows where
            // the write broke.
            exception.stackTrace = e.stackTrace
            CrashLogger.recordWithKeys(AssetCacheMaster::class.java, exception)

            throw exception
        }
    }
}
