/*
 * Wraps a click listener in a ThrottledClickListener with a 1500 ms window and its own LongRef.
 * Each call therefore starts a fresh throttle that lets the first click through.
 */
package app.livestream.epoxy

import android.annotation.SuppressLint
import android.view.View
import kotlin.jvm.internal.Ref

@SuppressLint("CheckResult")
fun View.setOnThrottleClickListener(listener: View.OnClickListener) {
    val lastClick = Ref.LongRef()
    setOnClickListener(
        ThrottledClickListener(
            lastClick,
            1500L,
            { this.let { listener.onClick(it) } },
            this
        )
    )
}
