/*
 * Tracks a view's window attachment for a request: attaching re-enqueues the delegate's request
 * and marks a restart, so the next replaceTarget on the main thread reuses the current RequestJob
 * with the new scope instead of creating one. Detaching calls a(null) on the delegate's job and
 * removes the delegate, and its target if that is a LifecycleObserver, from the lifecycle.
 */
package app.image.request

import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleObserver
import mc.i0_2
import mc.w1_2

internal class ViewAttachTracker(view: View) : View.OnAttachStateChangeListener {

    private var target: RequestJob? = null

    private var job: w1_2? = null

    var delegate: RequestDelegate? = null

    private var restartPending: Boolean = false

    /**
     * Synchronized because target, job and restartPending are shared; clearing the flag on reuse
     * lets only one call reuse the target after each attach.
     */
    @Synchronized
    fun replaceTarget(scope: i0_2): RequestJob {
        var target = target
        // Reuse the current target when restarting on the main thread.
        if (target != null && Looper.myLooper() == Looper.getMainLooper() && restartPending) {
            restartPending = false
            target.scope = scope
            return target
        }
        job?.a(null)
        job = null

        val newTarget = RequestJob(scope)
        this.target = newTarget
        return newTarget
    }

    override fun onViewAttachedToWindow(view: View) {
        val delegate = delegate ?: return
        restartPending = true
        delegate.imageLoader.enqueue(delegate.request)
    }

    override fun onViewDetachedFromWindow(view: View) {
        val delegate = delegate
        if (delegate != null) {
            delegate.job.a(null)
            val target = delegate.target
            val lifecycle = delegate.lifecycle
            if (target is LifecycleObserver) {
                lifecycle.removeObserver(target)
            }
            lifecycle.removeObserver(delegate)
        }
    }
}
