/*
 * Runs one of four deferred actions chosen by kind, casting target, first and second to what that
 * action needs. Kind 0 runs one of two runnables, picked by the holder's flag at run time. Kind 1
 * passes a view state and map entry to a Dispatcher. Kind 2 ends a view transition, then runs the
 * callback in second. Any other kind unpacks a Pair into a code and cookie for the holder's outer
 * handler. A kind paired with the wrong argument types fails with ClassCastException only when
 * run() executes.
 */
package app.dispatch

import android.util.Pair
import android.view.View
import androidx.fragment.app.f_2
import app.archive.RefineSource
import e3.q_2
import e3.s_2

public class DispatchRunnable(
    @JvmField public val target: Any, @JvmField public val kind: Int,
    @JvmField public val first: Any, @JvmField public val second: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as FlagHolder).let {
                val whenTrue = first as Runnable
                val whenFalse = second as Runnable
                if (it.flag) whenTrue.run() else whenFalse.run()
            }
            1 -> (target as Dispatcher)
                .dispatch(first as ViewState, second as Map.Entry<*, *>)
            2 -> (target as f_2).let {
                val view = first as View
                val anim = second as f_2.a_2
                it.a.endViewTransition(view)
                anim.a()
            }
            else -> (target as RefineSource.Holder).let {
                @Suppress("UNCHECKED_CAST")
                val arg = first as Pair<Int, s_2.b_2>
                val left = it.outer
                val code = arg.first
                val cookie = arg.second
                val json = second as q_2
                left.handler.X(code, cookie, json)
            }
        }
    }
}
