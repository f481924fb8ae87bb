/*
 * Realm write-transaction body that deletes ArchiveItemIsNotNewRecord rows whose mCreatedTime is
 * more than thirty days old.
 */
package jp.co.zenvanex.skycompass.archive

import io.realm.kotlin.MutableRealm

object DeleteOldRecordsTransaction : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // 1ヶ月以上前のnot_newレコードを削除
        val thirtyDaysMillis = 2592000000L
        val threshold = System.currentTimeMillis() - thirtyDaysMillis
        val oldRecords = realm.query(
            ArchiveItemIsNotNewRecord::class, "mCreatedTime < $0", threshold
        ).find()
        realm.delete(oldRecords)
    }
}
