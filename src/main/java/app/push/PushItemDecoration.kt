/*
 * Computes spacing for push-list grid items. Types 2, 5 and 8 and both grid columns get a marginM
 * bottom gap, and section-end rows get marginXl gaps. The item whose divider index reaches the end
 * of the list gets a marginXxl bottom margin. Section and column rules come from the subclass
 * hooks, while the adapter is reached through PushGridDecoration's activity.
 */
package app.push

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlbumGridDecoration
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.push.PushListAdapter

abstract class PushItemDecoration(context: Context) :
    AlbumGridDecoration(context) {
    /**
     * All three dimensions are truncated to whole pixels by toInt.
     */
    private val marginXl: Int = context.resources.getDimension(R.dimen.margin_xl).toInt()
    private val marginM: Int = context.resources.getDimension(R.dimen.margin_m).toInt()
    private val marginXxl: Int = context.resources.getDimension(R.dimen.margin_xxl).toInt()

    private fun setBottomMarginForLast(view: View, parent: RecyclerView, lastIndex: Int) {
        val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val a: RecyclerView.Adapter<*> = parent.adapter!!
        // lastIndex is a divider index. With 10 items, index 9 or higher gets marginXxl. Lower
        // indices reset the margins to 0, which clears a margin a recycled view may still carry.
        if (a.itemCount <= lastIndex + 1) {
            params.setMargins(0, 0, 0, marginXxl)
        } else {
            params.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = params
    }

    final override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildViewHolder(view).bindingAdapterPosition
        // Views not yet bound, or being removed, report -1 and get no offsets at all.
        if (position < 0) {
            return
        }
        val binding = (this as PushGridDecoration).activity.binding
        val a = binding.recyclerView.adapter as PushListAdapter
        val type = a.getItemViewType(position)
        var divider = 0
        if (!(type == 2
                        || type == 5
                        || type == 8)) {
            if (isSectionEnd(position)) {
                val sectionMargin = marginXl
                if (position != 0) {
                    // The first row gets no top gap. Elsewhere, subtracting marginM accounts for
                    // the bottom gap the row above already adds: if xl were 24 and m 8, the top
                    // would be 16 and the space above 24.
                    outRect.top = sectionMargin - marginM
                }
                outRect.bottom = sectionMargin
                // Returning here skips setBottomMarginForLast for section-end rows.
                return
            } else {
                when (getColumnIndex(position)) {
                    0 -> {
                        outRect.bottom = marginM
                        // A left-column item tests its right neighbour's index. With 6 items,
                        // position 4 passes 5, and 6 <= 5 + 1 marks it as last together with
                        // position 5.
                        divider = position + 1
                    }
                    1 -> {
                        outRect.bottom = marginM
                        divider = position
                    }
                    else -> return
                }
            }
        } else {
            // Types 2, 5 and 8 skip the section and column checks and test their own position.
            outRect.bottom = marginM
            divider = position
        }
        setBottomMarginForLast(view, parent, divider)
    }
}
