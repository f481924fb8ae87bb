package app.anniversary.ui

import jp.co.zenvanex.skycompass.anniversary.AnniversaryMovieActivity
import o2.d0_2
import app.archive.l_2

class MovieActivityListener(private val activity: AnniversaryMovieActivity) :
    d0_2.c_2 {

    /**
     * Only states 3 and 4 act; every other state is ignored.
     */
    override fun Q(state: Int) {
        when (state) {
            // Ready to play.
            3 -> activity.binding.setPlaying(activity.cancelable)
            // Playback ended.
            4 -> activity.finish()
        }
    }

    /**
     * Any playback error shows the load error.
     */
    override fun O(error: l_2) {
        activity.showLoadError()
    }
}
