/*
 * Suspends the caller until the lifecycle reaches STARTED. It returns at once if the lifecycle is
 * already there, and fails with IllegalStateException if it is destroyed.
 */
package lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Await [Lifecycle.State.STARTED] or later state, or throws exception.
 */
public suspend fun Lifecycle.awaitStarted() {
    if (currentState >= Lifecycle.State.STARTED) {
        return
    }
    check(currentState != Lifecycle.State.DESTROYED) { "Lifecycle is destroyed" }
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val startObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cont.resume(Unit)
                }
            }
            // The observer is recorded before it is added, so the finally block can remove it
            // after cancellation as well as after onStart.
            observer = startObserver
            addObserver(startObserver)
        }
    } finally {
        // Remove the observer whether or not the wait completed.
        observer?.let { removeObserver(it) }
    }
}
