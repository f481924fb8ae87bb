package app.scan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The camera's own lifecycle, apart from the screen's: the camera runs while it is started
 * (ON_START), [pause] and [release] stop it (back to CREATED), and it can be started again.
 */
class LifecycleHelper : LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry

    fun pause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    fun release() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
