/*
 * Connects the player controller on create and turns the back button into a stop. When the service
 * reports active playback, the controller gets fresh BehaviorSubjects, its player state is reset
 * to empty defaults, and the audio service is stopped.
 */
package player.ui

import android.content.Intent
import android.os.Bundle
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.subjects.BehaviorSubject
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService

open class StopPlaybackActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerController().connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.clearTransitionCache(this)
    }

    override fun onBackPressed() {
        // Does not call super.onBackPressed, so back only runs stopService.
        stopService()
    }

    override fun stopService() {
        super.stopService()
        val service = playerController().service
        // With no connected service, or when it is not actively playing, nothing past the base
        // stopService happens.
        if (service != null && service.mServiceImpl.isActivelyPlaying()) {
            // reset the controller's subjects and player state, then stop the service
            val controller = playerController()
            // Fresh subjects drop the last cached values. Subscribers still attached to the old
            // subjects receive nothing further.
            controller.stateSubject = BehaviorSubject.create()
            controller.positionSubject = BehaviorSubject.create()
            controller.trackSubject = BehaviorSubject.create()
            val state = controller.playerState
            state.queue = null
            state.currentTrack = null
            state.position = 0L
            state.isPrepared = false
            state.shuffle = false
            state.repeatMode = 0
            val context = controller.context
            // With no context the state is still reset, but the service is not stopped.
            if (context != null) {
                context.stopService(Intent(context, AudioPlayerService::class.java))
            }
        }
    }
}
