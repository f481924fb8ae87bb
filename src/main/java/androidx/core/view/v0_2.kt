package androidx.core.view

import android.view.View
import android.view.ViewGroup

/** ViewGroupKt under its minified name: a = the first child (get(0)). */
object v0_2 {
    @JvmStatic
    fun a(group: ViewGroup): View = group[0]
}
