package app.anniversary.ui

import android.view.View
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.anniversary.AnniversaryEventMovieActivity
import o2.d0_2
import app.archive.l_2

class MovieErrorListener(private val activity: AnniversaryEventMovieActivity) :
    d0_2.c_2 {

    /**
     * Logs the error with the user id, then hides the video and shows the image view in its place.
     */
    override fun O(error: l_2) {
        CrashLogger.logWithUserId(error)
        activity.binding.videoView.visibility = View.INVISIBLE
        activity.binding.imageView.visibility = View.VISIBLE
        activity.binding.imageView.setImagePath("")
    }
}
