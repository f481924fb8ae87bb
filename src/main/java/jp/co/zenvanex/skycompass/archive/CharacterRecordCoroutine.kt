package jp.co.zenvanex.skycompass.archive

/** Marks the character shown in the activity as no longer new. */
class CharacterRecordCoroutine(
    private val activity: ArchiveCharacterDetailActivity
) {   /* class CharacterRecordCoroutine */

    /**
     * characterId must be set. A null id throws before any record is added.
     */
    suspend fun record() {
        ArchiveItemIsNotNewRecord.addRecordAsync(
            "character",
            activity.characterId!!
        )
    }   /* fun record */

}   /* class CharacterRecordCoroutine */
