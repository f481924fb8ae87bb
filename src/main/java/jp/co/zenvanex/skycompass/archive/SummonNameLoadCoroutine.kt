/*
 * Adds a "summon" record for the activity's summonId, which must be non-null when load runs.
 */
package jp.co.zenvanex.skycompass.archive

class SummonNameLoadCoroutine(private val activity: ArchiveSummonDetailActivity) {
    suspend fun load() {
        ArchiveItemIsNotNewRecord.Companion.addRecordAsync(
            "summon",
            activity.summonId!!
        )
    }
}
