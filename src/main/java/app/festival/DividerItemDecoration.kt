/*
 * Draws a divider under each visible child, spanning the list's padded width. It skips all
 * dividers when the adapter reports view type 0 for its first position.
 */
package app.festival

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import ui.decor.DividerItemDecoration as DividerDecoration

class DividerItemDecoration(private val recyclerView: RecyclerView, context: Context) : DividerDecoration(context) {

    override fun drawHorizontalDividers(canvas: Canvas?, view: RecyclerView?) {
        if (canvas == null || view == null) return
        // A null adapter makes this comparison false, so dividers are still drawn.
        if (this.recyclerView.adapter?.getItemViewType(0) == 0) return
        val left = view.paddingLeft
        val right = view.width - view.paddingRight
        val childCount = view.childCount
        (0 until childCount).map { view.getChildAt(it) }.forEach {
            val top = it.layoutParams
            val params = top as RecyclerView.LayoutParams
            // A divider's top edge is the child's bottom plus its bottom margin: bottom 200 and
            // margin 8 give a divider from 208 down to 208 plus the drawable's intrinsic height.
            val ly = it.bottom + params.bottomMargin
            this.divider.setBounds(left, ly, right, this.divider.intrinsicHeight + ly)
            this.divider.draw(canvas)
        }
    }
}
