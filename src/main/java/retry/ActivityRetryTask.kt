package retry

import app.playlist2.FavoriteTracksFragment

/** The retry of a failed load, run from the error dialog; kind picks the screen. 24: favourites. */
class ActivityRetryTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            24 -> (target as FavoriteTracksFragment).reload()
            else -> throw IllegalStateException("No retry of kind $kind")
        }
    }
}
