/*
 * Keeps a Realm record per category-and-id key, stamped with its creation time, so callers can
 * tell whether an archive item has already been marked. Writes happen in suspending Realm write
 * transactions that insert or overwrite the record. Lookups query the shared realm directly and
 * return a plain boolean. A cleanup call purges records older than 30 days.
 */
package jp.co.zenvanex.skycompass.archive

import androidx.annotation.Keep
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication

@Keep
open class ArchiveItemIsNotNewRecord() : RealmObject {
    // category + "_" + id
    @PrimaryKey
    private var mCategoryAndId: String =  "null_0"
    @Index
    private var mCreatedTime: Long = 0

    private constructor(category: String, id: String) : this() {
        mCategoryAndId = "${category}_${id}"
        // Re-adding the same key later refreshes this time, restarting its 30-day lifetime.
        mCreatedTime = System.currentTimeMillis()
    }

    companion object {

        /**
         * 30 × 24 × 3600 × 1000 ms.
         */
        private const val DELETE_RECORDS_AFTER_DURATION = 2592000000L // 30日

        @JvmStatic
        @Suppress("NOTHING_TO_INLINE")
        suspend inline fun addRecordAsync(category: String, id: Int) {
            // An Int id maps to the same key as its string form, e.g. 5 and "5" both give
            // "news_5".
            addRecordAsync(category, id.toString())
        }

        @JvmStatic
        fun hasRecord(category: String, id: Int): Boolean {
            return hasRecord(category, id.toString())
        }

        @JvmStatic
        suspend fun addRecordAsync(category: String, id: String) {
            MainApplication.instance.mRealm.write {
                try {
                    // UpdatePolicy.ALL overwrites an existing key instead of throwing on a
                    // duplicate.
                    copyToRealm(ArchiveItemIsNotNewRecord(category, id), updatePolicy = UpdatePolicy.ALL)
                } catch (e: Throwable) {
                    // Errors are logged and never reach the caller.
                    CrashLogger.logWithCauses(ArchiveItemIsNotNewRecord::class.java, e)
                }
            }
        }

        @JvmStatic
        fun hasRecord(category: String, id: String): Boolean {
            return MainApplication.instance.mRealm
                            .query(ArchiveItemIsNotNewRecord::class, "mCategoryAndId = $0", "${category}_${id}")
                            .first()
                            .find() != null
        }

        @JvmStatic
        suspend fun deleteOldRecordsAsync() {
            MainApplication.instance.mRealm.write {
                try {
                    // Records created at or before this instant are deleted.
                    val expireTime = System.currentTimeMillis() - DELETE_RECORDS_AFTER_DURATION
                    delete(query(ArchiveItemIsNotNewRecord::class, "mCreatedTime <= $0", expireTime).find())
                } catch (e: Throwable) {
                    CrashLogger.logWithCauses(ArchiveItemIsNotNewRecord::class.java, e)
                }
            }
        }
    }
}
