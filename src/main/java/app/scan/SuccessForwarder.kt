/*
 * Adapts an untyped callback to a task success listener, passing the result through unchanged.
 */
package app.scan

import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessForwarder(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
        override fun onSuccess(result: Any?) = callback(result)
    }
