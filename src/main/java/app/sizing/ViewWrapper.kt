/*
 * A ViewSizeProvider for one view that takes its padding flag from the visible value; equality and
 * hashing combine both the view and that flag.
 */
package app.sizing

import android.view.View

class ViewWrapper<T: View>(
        override val view: T,
        private val visible: Boolean
) : ViewSizeProvider<T> {
    override fun includesPadding() = visible

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewWrapper<*> && view == other.view && visible == other.visible
    }

    override fun hashCode() = view.hashCode() * 31 + visible.hashCode()
}
