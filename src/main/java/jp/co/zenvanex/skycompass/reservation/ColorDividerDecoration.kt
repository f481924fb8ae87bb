/*
 * Draws a solid coloured band under each RecyclerView item that a subclass picks through
 * shouldDrawDivider. getItemOffsets reserves space below those items and onDraw paints into that
 * space, so both must get the same answer for a given child.
 */
package jp.co.zenvanex.skycompass.reservation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * 色付きのDivider
 */
open class ColorDividerDecoration(color: Int, private val spacing: Float) : RecyclerView.ItemDecoration() {
    /**
     * Subclasses must override this, because the base version throws and is called for every item
     * by both getItemOffsets and onDraw.
     */
    open fun shouldDrawDivider(parent: RecyclerView, child: View): Boolean = throw NullPointerException()
    private val paint = Paint().apply { setColor(color) }
    private val bounds = Rect()

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, with spacing cut to an Int, so 2.7f reserves 2 px.
        outRect.set(0, 0, 0, (if (shouldDrawDivider(parent, view)) spacing else 0f).toInt())
    }

    final override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val width = parent.width.toFloat()

        // Draw horizontal dividers
        val childrenSequence = parent.children as Sequence<View>
        for (child in childrenSequence) {
            if (!shouldDrawDivider(parent, child)) continue
            // These bounds include the offset set above, so their bottom edge is the lower edge of
            // the reserved gap.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // translationY keeps the band attached to an item while it is being animated.
            val yPos = bounds.bottom + child.translationY
            c.drawRect(0f, yPos - spacing.roundToInt(), width, yPos, paint)
        }
    }
}
