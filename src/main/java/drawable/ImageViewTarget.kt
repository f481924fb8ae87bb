/*
 * Shows load-state drawables in an ImageView and runs an animated drawable only while the observed
 * lifecycle is started. Every load callback goes through setDrawable, which stops the old drawable
 * before swapping it out. updateAnimation then starts or stops the new drawable according to the
 * started flag. Equality and hashing follow the wrapped view, so two targets on the same view
 * count as equal.
 */
package drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import event.dispatch.ResultSink

class ImageViewTarget(
    override val view: ImageView
) : Target<ImageView>, ResultSink, DefaultLifecycleObserver {

    /**
     * Stays false until onStart, so a drawable set before then is not started.
     */
    var started: Boolean = false

    override fun onLoadStarted(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onLoadFailed(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onLoadCleared(drawable: Drawable?) {
        setDrawable(drawable)
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    fun setDrawable(drawable: Drawable?) {
        (view.drawable as? Animatable)?.stop()
        view.setImageDrawable(drawable)
        updateAnimation()
    }

    fun updateAnimation() {
        val animatable = view.drawable as? Animatable
        if (started) {
            animatable?.start()
        } else {
            animatable?.stop()
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageViewTarget && view == other.view
    }

    override fun hashCode(): Int = view.hashCode()
}
