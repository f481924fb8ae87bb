/*
 * Long-pressing a selected grid item reports its data as deselected through the item view's
 * listener, which is cast to SelectedGridItemListView, and the event is always consumed.
 */
package app.ui

import android.view.View
import adapter.SelectableGridAdapter
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemView

class SelectedItemLongClickListener(
    private val itemView: SelectedGridItemView,
    private val itemData: SelectableGridAdapter.SelectableItem,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val l = itemView.listener
        // With no listener the press is still consumed. A listener of another type throws
        // ClassCastException.
        if (l != null) {
            (l as SelectedGridItemListView).listener.onItemDeselected(itemData)
        }
        return true
    }
}
