/*
 * Defers a favorite-state update to a Runnable. When it runs, it passes both flags to setFavorite
 * on whichever receiver the type value selects.
 */
package jp.co.zenvanex.skycompass.archive

class ArchiveDispatchRunnable(
    // Type of different classes, but can just store as Object
    private val target: Any,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val type: Int
) : Runnable {
    override fun run() {
        // Type 0 casts target to FavoriteCallback, and any other value casts it to
        // ArchiveWorldDetailActivity. A target of the wrong class throws ClassCastException.
        when (type) {
            0 -> {
                val callback = target as FavoriteCallback
                callback.fragment.setFavorite(firstFlag, secondFlag)
            }
            else -> {
                val activity = target as ArchiveWorldDetailActivity
                activity.setFavorite(firstFlag, secondFlag)
            }
        }
    }
}
