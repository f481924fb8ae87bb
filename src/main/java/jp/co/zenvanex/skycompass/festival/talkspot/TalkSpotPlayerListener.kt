/*
 * Forwards media3 player events to the talk spot screen: the video view is shown once playback is
 * ready, reaching the end moves the view model to MOVIE_ENDED, and any playback error shows the
 * load failure.
 */
package jp.co.zenvanex.skycompass.festival.talkspot

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * 動画プレイヤーの再生エラーまたは再生完了を検知するリスナー
 */
class TalkSpotPlayerListener(
    private val activity: TalkSpotArActivity
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 最初のフレームが準備できた時点で動画を表示する
        if (playbackState == Player.STATE_READY) {
            activity.binding.videoView.visibility = View.VISIBLE
        }

        if (playbackState == Player.STATE_ENDED) {
            activity.arViewModel.setState(TalkSpotViewModel.TalkSpotState.MOVIE_ENDED)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.showLoadFailure()
    }
}
