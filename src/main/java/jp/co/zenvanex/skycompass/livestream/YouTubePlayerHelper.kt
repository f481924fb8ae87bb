package jp.co.zenvanex.skycompass.livestream

import android.view.View
import androidx.lifecycle.Lifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class YouTubePlayerHelper(
    private val lifecycle: Lifecycle,
    private var playerView: YouTubePlayerView?,
) {
    var autoPlay = false
    private var youTubePlayer: j6.e_2? = null
    var videoId = ""


    init {
        val view = playerView
        if (view != null) {
            // The view observes the lifecycle, so the player follows the owner's lifecycle.
            lifecycle.addObserver(view)

            val listener: k6.a_2 = object : k6.a_2() {
                override fun i(youTubePlayer: j6.e_2) {
                    // Kept only once the player is ready. Until then, cueVideoIfReady does
                    // nothing.
                    this@YouTubePlayerHelper.youTubePlayer = youTubePlayer

                    val mediaControllerView = e6.e_2(view, youTubePlayer)
                    mediaControllerView.apply {
                        k.visibility = View.GONE
                        n.visibility = View.INVISIBLE
                        f.visibility = View.VISIBLE
                        j.visibility = View.GONE
                        h.visibility = View.GONE
                        d.c?.dismiss()
                    }
                    view.setCustomPlayerUi(mediaControllerView.c)

                    // Picks up autoPlay and videoId values that were set before the player was
                    // ready.
                    cueVideoIfReady()
                }
            }

            val builder = l6.a_2.a_3()
            builder.a(0, "controls")
            builder.a(0, "rel")
            builder.a(1, "iv_load_policy")
            builder.a(1, "cc_load_policy")
            val options = l6.a_2(builder.a)

            // Manual initialization is only allowed when automatic initialization is disabled on
            // the view.
            if (view.c) {
                throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
            }
            view.b.a(listener, true, options)
        }
    }

    fun cueVideoIfReady() {
        if (autoPlay) {
            youTubePlayer?.e(videoId, 0.0f)
        }
    }
}
