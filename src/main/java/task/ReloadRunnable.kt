package task

import jp.co.zenvanex.skycompass.checkin.activity.CheckInActivity

/**
 * A Runnable that runs one of the screens' deferred steps on [target], picked by [kind]
 * (the minifier merged these lambdas into one class).
 */
class ReloadRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            26 -> (target as CheckInActivity).showCollaborationFragment()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
