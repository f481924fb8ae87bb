/*
 * Runs one of several deferred tasks picked by kind, reinterpreting future, arg and value for that
 * branch. Kinds 0, 6 and any unlisted number all take the final branch. Every cast happens when
 * run() executes, so a wrong pairing of kind and arguments fails with ClassCastException at that
 * point.
 */
package app.dispatch

import android.util.Pair
import android.webkit.WebView
import app.archive.GoodsId
import app.archive.RefineSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.Utils
import e3.s_2
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Runnable that may execute a number of different tasks.
 */
public class TaskRunnable(
    @JvmField public val future: Any,
    @JvmField public val kind: Int,
    @JvmField public val arg: Any,
    @JvmField public val value: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val output = future as SettableFuture<Any?>
                val task = arg as Runnable
                try {
                    // A cancelled future skips the task and is left untouched. Otherwise value
                    // becomes the result only after the task returns, and any Throwable thrown
                    // there becomes the future's exception instead.
                    if (!output.isCancelled) {
                        task.run()
                        output.set(value)
                    }
                } catch (t: Throwable) {
                    output.setException(t)
                }
            }
            2 -> (future as GoodsId).let {
                val arg = arg as ImmutableList.Builder<*>
                // build() runs when this task runs, so the list holds whatever the builder had
                // collected up to that moment.
                it.receiver.updateQueue(arg.build(), value as s_2.b_2)
            }
            3 -> (future as RefineSource.Holder).let {
                val left = it.outer
                @Suppress("UNCHECKED_CAST")
                val arg = arg as Pair<Int, s_2.b_2>
                val code = arg.first
                val cookie = arg.second
                val error = value as Exception
                // Splits the Pair into code and cookie and passes them with the error to the outer
                // handler's f0, in the same way DispatchRunnable's last branch calls X.
                left.handler.f0(code, cookie, error)
            }
            4 -> (future as x2.f_2.a_2).let {
                val key = arg as o2.p_2
                val unit = value as v2.g_2
                it.b.s(key, unit)
                Unit
            }
            5 -> (future as y2.f_2.a_2).let {
                val left = arg as y2.f_2
                val arg = value as Exception
                left.f0(it.a, it.b, arg)
            }
            7 -> (future as k3.m_2.a_2).let {
                val key = arg as o2.p_2
                val unit = value as v2.g_2
                it.b.h(key, unit)
                Unit
            }
            8 -> {
                future as Callable<*>
                arg as Executor
                value as TaskCompletionSource<*>
                Utils.e(future, arg, value)
                Unit
            }
            9 -> (future as WebView).let {
                val arg = arg as String
                @Suppress("UNCHECKED_CAST")
                val value = value as List<String>
                // Arguments are joined with commas and inserted unchanged, so each string must
                // already be a JavaScript expression. For example, arg f with values 1 and 'a'
                // loads javascript:f(1,'a').
                it.loadUrl("javascript:$arg(${value.joinToString(",")})")
            }
            else -> (future as qd.`h_2$a_2$a`).let {
                @Suppress("UNCHECKED_CAST")
                val arg = arg as qd.d_2<Any?>
                val value = value as Throwable
                arg.a(it.outer, value)
            }
        }
    }
}
