package e6

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * The player's UI controller (android-youtube-player's DefaultPlayerUiController, which lives in its
 * custom-ui artifact; only core is served): root view [c] over the player, with its buttons. [f] plays
 * and pauses; [k], [n], [j], [h] are the buttons the app hides; [d] the menu, whose popup is [d].c.
 */
class e_2(view: View, private val player: YouTubePlayer) {
    val c: FrameLayout = FrameLayout(view.context)
    val k = ImageButton(view.context)
    val n = ImageButton(view.context)
    val f = ImageButton(view.context)
    val j = ImageButton(view.context)
    val h = ImageButton(view.context)
    val d = Menu()
    private var playing = false

    class Menu {
        var c: PopupWindow? = null
    }

    init {
        listOf(k, n, f, j, h).forEach { c.addView(it) }
        f.setImageResource(android.R.drawable.ic_media_play)
        player.addListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                playing = state == PlayerConstants.PlayerState.PLAYING
                f.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            }
        })
        f.setOnClickListener { if (playing) player.pause() else player.play() }
    }
}
