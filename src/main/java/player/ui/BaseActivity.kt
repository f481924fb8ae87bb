package player.ui

import android.view.View
import app.alravio.callbacks.ResultDispatcher
import app.audio.AudioPlayerController
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R

/**
 * The music player's screens: the app's base activity plus the way to the player controller and
 * a stopService step that the screens extend.
 */
open class BaseActivity : app.livestream.epoxy.BaseActivity() {

    open fun stopService() {}

    private var miniPlayer: Disposable? = null

    override fun onResume() {
        super.onResume()
        // A screen that holds the mini player's container gets the mini player once a track plays
        // (ResultDispatcher case 4 adds it once, under the tag "mini_player").
        if (findViewById<View>(R.id.mini_player_container) != null) {
            miniPlayer = playerController().observeState().subscribe(ResultDispatcher(this, 4))
        }
    }

    override fun onPause() {
        super.onPause()
        miniPlayer?.dispose()
    }

    companion object {
        @JvmStatic
        fun playerController(): AudioPlayerController = MainApplication.requireInstance().audioPlayerController

        @JvmStatic
        fun audioPlayerController(): AudioPlayerController = playerController()
    }
}
