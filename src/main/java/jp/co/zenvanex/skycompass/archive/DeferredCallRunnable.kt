package jp.co.zenvanex.skycompass.archive

import androidx.appcompat.app.AppCompatActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity

/**
 * Mode 0 needs an ArchiveStoryDetailActivity target, any other mode a
 * AlraVioSelectCharaActivity. A mismatched target throws ClassCastException in run.
 */
class DeferredCallRunnable(
    private val target: AppCompatActivity,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val mode: Int
) : Runnable {
    override fun run() {
        val second = secondFlag
        val first = firstFlag
        when (mode) {
            0 -> {
                val activity = target as ArchiveStoryDetailActivity
                activity.applyFavoriteState(first, second)
            }
            else -> {
                val activity = target as AlraVioSelectCharaActivity
                activity.fetchCharacters(first, second)
            }
        }
    }   /* fun run */
}
