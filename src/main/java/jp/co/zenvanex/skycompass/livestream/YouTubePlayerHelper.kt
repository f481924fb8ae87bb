/*
 * Drives a YouTubePlayerView that must be configured for manual initialization. When given a view,
 * init ties the view to the lifecycle and initializes it with options that hide the native
 * controls. When the player becomes ready, the player is stored, a custom UI built from e6.e_2 is
 * installed, and the current videoId is cued or loaded. Setting videoId and autoPlay before
 * readiness lets onReady pick them up; calls to cueVideoIfReady made before then do nothing.
 */
package jp.co.zenvanex.skycompass.livestream

import android.view.View
import androidx.lifecycle.Lifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class YouTubePlayerHelper(
    val lifecycle: Lifecycle,
    var playerView: YouTubePlayerView?,
) {
    var autoPlay = false
    /**
     * This is null until onReady runs, and cueVideoIfReady skips the call while it is null.
     */
    var youTubePlayer: YouTubePlayer? = null
    var videoId = ""


    init {
        val view = playerView
        if (view != null) {
            // Registering the view as an observer lets it react to the lifecycle's events.
            lifecycle.addObserver(view)

            val listener = object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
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

                    cueVideoIfReady()
                }
            }

            // controls(0) hides the IFrame player's own controls, leaving only the custom UI
            // installed in onReady.
            val options = IFramePlayerOptions.Builder()
                .controls(0)
                .rel(0)
                .ivLoadPolicy(1)
                .ccLoadPolicy(1)
                .build()

            // Manual initialize requires automatic initialization to be off; this throw makes a
            // misconfigured view fail inside the constructor.
            if (view.enableAutomaticInitialization) {
                throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
            }
            view.initialize(listener, true, options)
        }
    }

    /**
     * With autoPlay, loadVideo starts playback at 0.0 seconds; otherwise cueVideo only prepares
     * the video without playing it.
     */
    fun cueVideoIfReady() {
        if (autoPlay) {
            youTubePlayer?.loadVideo(videoId, 0.0f)
        } else {
            youTubePlayer?.cueVideo(videoId, 0.0f)
        }
    }
}
