/*
 * Delivers two ints to one of four targets chosen by kind; target is cast only when run()
 * executes, and kinds above 2 all reach the audio branch.
 */
package app.dispatch

import jp.co.zenvanex.skycompass.archive.ArchiveWorldFragment2.ArchiveWorldClickListener
import app.audio.AudioPlayerController
import app.tasks.ControlsHolder
import app.response.ResponsePair

public class IntArgRunnable(
    @JvmField public val x: Int, @JvmField public val target: Any,
    @JvmField public val y: Int, @JvmField public val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ViewState).let {
                // Each coordinate is written only when it differs, and onChanged fires at most
                // once, only if either one changed.
                var dirty = false
                if (it.x != x) {
                    dirty = true
                    it.x = x
                }
                if (it.y != y) {
                    dirty = true
                    it.y = y
                }
                if (dirty) it.onChanged()
            }
            1 -> (target as ControlsHolder).let {
                val session = it.controls
                // Command 33 takes both values, command 25 only the first one.
                if (session.supports(25) || session.supports(33)) {
                    if (session.supports(33)) session.applyBoth(x, y) else session.applyFirst(x)
                }
            }
            2 -> (target as ArchiveWorldClickListener).onItemClick(x, y)
            else -> (target as AudioPlayerController).let {
                // The non-null assertion throws NullPointerException while there is no player
                // state, so no position is published then.
                it.playerState!!
                val pos = ResponsePair(x, y)
                it.positionSubject.onNext(pos)
            }
        }
    }
}
