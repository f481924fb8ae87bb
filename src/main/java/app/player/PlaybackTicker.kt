/*
 * Runnable that, while the owner's seeking or tracking flag is set, moves playback forward or back
 * by 2000 ms per tick and reposts itself every 500 ms. Forward seeking takes priority and clears
 * tracking. When a step would reach either end, playback resumes from position 0 and the play icon
 * is restored.
 */
package app.player

import jp.co.zenvanex.skycompass.R

/**
 * 再生秒数監視タイマー.
 */
class PlaybackTicker(val owner: PlayerFragment) : Runnable {

    /**
     * 指定秒数ごとに呼ばれる.
     */
    @Suppress("ComplexMethod", "LongMethod")
    override fun run() {
        // Clearing isTracking here keeps the rewind branch below from also running in the same
        // tick.
        if (owner.isSeeking) {
            if (owner.isTracking) {
                owner.isTracking = false
            }
            // 早送り中
            val duration = owner.playerController.duration
            if (duration > 0) {
                // 曲の長さが 0 でなければ
                val currentPosition = owner.playerController.service?.mServiceImpl?.getPosition() ?: -1
                // For example, with duration 180000 and position 178500, 178500 + 2000 = 180500,
                // which is at least the duration, so playback restarts at 0.
                if (duration <= currentPosition + 2000) {
                    // 2 秒進めた位置が曲の終端もしくは、終端を超えている場合は
                    // 曲の先頭へ戻す
                    owner.playerController.service?.resumePlayback()
                    owner.playerController.seekTo(0)
                    owner.binding.playButton.setImageResource(R.drawable.icon_play_l)
                } else {
                    // 2 秒進めた位置へ、再生を移動
                    owner.playerController.seekTo(currentPosition + 2000)
                }
            }
        }
        if (owner.isTracking && owner.playerController.duration > 0) {
            // 巻き戻し中
            val currentPosition = owner.playerController.service?.mServiceImpl?.getPosition() ?: -1
            // For example, position 1500 gives -500, so playback restarts at 0. An unbound service
            // gives -2001, which also restarts at 0.
            val newPosition = currentPosition - 2000
            if (newPosition <= 0) {
                // 2 秒戻した位置が曲の先頭、もしくは先頭を超えている場合は、
                // 曲の先頭へ戻す.
                owner.playerController.service?.resumePlayback()
                owner.playerController.seekTo(0)
                owner.binding.playButton.setImageResource(R.drawable.icon_play_l)
            } else {
                // 2 秒戻した位置へ、再生を移動
                owner.playerController.seekTo(newPosition)
            }
        }
        // Reposts on every tick whatever the state, so the ticker keeps running until it is
        // removed from owner.handler.
        owner.handler.postDelayed(this, 500)
    }
}
