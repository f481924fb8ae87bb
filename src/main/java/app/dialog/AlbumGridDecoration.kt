/*
 * Lays out a two-column album grid that also holds full-width rows, and draws a horizontal divider
 * under some of those full-width rows. Subclasses answer three questions for each adapter
 * position: whether the item spans the full width, which column it sits in, and whether it ends a
 * section. Both getItemOffsets and drawHorizontalDividers use those answers. Grid items in the
 * last row also get a bottom layout margin, which adds space at the end of the list.
 */
package app.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R
import ui.decor.DividerItemDecoration

abstract class AlbumGridDecoration(context: Context) : DividerItemDecoration(context) {

    /**
     * The outer edges get the full marginX and each side of the centre gap gets half of it, so the
     * gap between the columns is also marginX: with marginX 16 the row reads 16, item, 8+8, item,
     * 16.
     */
    val marginX: Int = context.resources.getDimension(R.dimen.grid_album_item_margin_x).toInt()
    val marginY: Int = context.resources.getDimension(R.dimen.grid_album_item_margin_y).toInt()
    val bottomMargin: Int = context.resources.getDimension(R.dimen.margin_music_bottom).toInt()

    /**
     * Subclass contract: the answers must be consistent for any valid adapter position, because
     * offsets and dividers are both derived from them.
     */
    abstract fun isFullSpanItem(adapterPosition: Int): Boolean
    abstract fun getColumnIndex(adapterPosition: Int): Int
    abstract fun isSectionEnd(adapterPosition: Int): Boolean

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        val position = viewHolder.bindingAdapterPosition
        // A holder that is not bound to an adapter position reports a negative position, so it
        // keeps zero offsets.
        if (position < 0) {
            return
        }

        // Position 0 gets no spacing. Section-end rows get top spacing, and other full-width rows
        // reserve the divider's height below them, which is where drawHorizontalDividers paints
        // it.
        if (isFullSpanItem(position)) {
            if (isSectionEnd(position) && position != 0) {
                outRect.top = marginY
            } else if (position != 0) {
                outRect.bottom = divider.intrinsicHeight
            }
        } else {
            // Column indexes other than 0 and 1 leave the offsets at zero.
            when (getColumnIndex(position)) {
                0 -> {
                    outRect.top = marginY
                    outRect.left = marginX
                    outRect.right = marginX / 2
                    // The left item checks its right-hand neighbour's position, so both items in a
                    // row agree on being last: with 10 items, left 8 passes 9 and right 9 passes
                    // 9, and 10 <= 10 holds for both.
                    applyBottomMargin(view, parent, position + 1)
                }
                1 -> {
                    outRect.top = marginY
                    outRect.left = marginX / 2
                    outRect.right = marginX
                    applyBottomMargin(view, parent, position)
                }
                else -> {}
            }
        }
    }

    /**
     * The margin goes on the layout params rather than outRect. It is reset to zero when the item
     * is not last because views are recycled and would otherwise keep an old bottom margin.
     * setMargins overwrites all four sides.
     */
    fun applyBottomMargin(view: View, parent: RecyclerView, position: Int) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter!!
        if (adapter.itemCount <= position + 1) {
            layoutParams.setMargins(0, 0, 0, bottomMargin)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = layoutParams
    }

    /**
     * A divider is drawn only under full-width rows that are not section ends, matching the space
     * reserved in getItemOffsets.
     */
    override fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val currentAdapterPosition = parent.getChildViewHolder(child).bindingAdapterPosition
            if (isFullSpanItem(currentAdapterPosition)) {
                if (isSectionEnd(currentAdapterPosition)) continue
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom layout margin, not at its visible
                // edge.
                val top = child.bottom + params.bottomMargin
                val bottom: Int = top + divider.getIntrinsicHeight()
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
