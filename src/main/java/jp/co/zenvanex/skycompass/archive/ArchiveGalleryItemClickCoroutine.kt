package jp.co.zenvanex.skycompass.archive

class ArchiveGalleryItemClickCoroutine(
    private val detail: SummonItem
) {
    /**
     * Only marks the item as seen. The item's id is stored under the "gallery" category.
     */
    suspend fun run() {
        // ギャラリーの項目を「新着ではない」として記録する
        ArchiveItemIsNotNewRecord.addRecordAsync("gallery", detail.id)
    }
}
