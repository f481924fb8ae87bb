/*
 * Works as a nested-scroll parent for vertical scrolls: scroll that its child leaves unconsumed
 * drags this frame, and while a drag is under way, scroll back toward rest is taken before the
 * child sees it. When the nested scroll stops, listeners hear of a drag at or past the dismiss
 * distance; a shorter one animates back and resets the drag state.
 */
package jp.co.zenvanex.skycompass.player.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A frame that follows a vertical over-scroll of its scrolling child and tells its listeners when
 * the drag went past the dismiss distance.
 */
class ElasticDragDismissFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Called when a drag ends past the dismiss distance. */
    abstract class DismissListener(val activity: Activity) {
        abstract fun onDismissed()
    }

    var listeners: MutableList<DismissListener>? = null
    var dragOffset = 0f
    var draggingUp = false
    var draggingDown = false
    /**
     * 112dp in pixels; both the dismiss check and the shrink ramp measure against it.
     */
    private val dismissDistance = 112 * resources.displayMetrics.density

    fun removeListener(listener: DismissListener) {
        listeners?.remove(listener)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean =
        axes and View.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if ((draggingDown && dy > 0) || (draggingUp && dy < 0)) {
            drag(dy)
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        drag(dyUnconsumed)
    }

    override fun onStopNestedScroll(child: View) {
        if (abs(dragOffset) >= dismissDistance) {
            // A copy is iterated so a listener may call removeListener from its callback.
            listeners?.toList()?.forEach { it.onDismissed() }
        } else {
            animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(200L).start()
            dragOffset = 0f
            draggingUp = false
            draggingDown = false
        }
    }

    private fun drag(scroll: Int) {
        if (scroll == 0) return
        dragOffset -= scroll
        draggingDown = dragOffset > 0
        draggingUp = dragOffset < 0
        translationY = dragOffset / 2
        // The frame moves half the offset and shrinks by up to 5%: at half the dismiss distance
        // the scale is 1 - 0.5 * 0.05 = 0.975, and from the full distance on it stays 0.95.
        val scale = 1 - minOf(abs(dragOffset) / dismissDistance, 1f) * 0.05f
        scaleX = scale
        scaleY = scale
    }
}
