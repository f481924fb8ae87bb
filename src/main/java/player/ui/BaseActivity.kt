package player.ui

import app.audio.AudioPlayerController
import jp.co.zenvanex.skycompass.MainApplication

/**
 * The music player's screens: the app's base activity plus the way to the player controller and
 * a stopService step that the screens extend.
 */
open class BaseActivity : app.livestream.epoxy.BaseActivity() {

    open fun stopService() {}

    companion object {
        @JvmStatic
        fun playerController(): AudioPlayerController = MainApplication.requireInstance().audioPlayerController

        @JvmStatic
        fun audioPlayerController(): AudioPlayerController = playerController()
    }
}
