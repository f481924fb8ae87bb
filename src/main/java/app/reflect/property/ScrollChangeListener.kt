package app.reflect.property

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState

/** Scroll callbacks of a list that only cares about the scrolled distance. */
abstract class ScrollChangeListener : ObservableScrollViewCallbacks {
    override fun onDownMotionEvent() {}
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}
}
