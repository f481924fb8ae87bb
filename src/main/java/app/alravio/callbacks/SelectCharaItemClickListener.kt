/*
 * Turns a click in the sort dialog into a single choice. Only the clicked sort item is left
 * visible, the list is redrawn, and the chosen item is passed to the activity.
 */
package app.alravio.callbacks

import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.alravio.SortDialog

class SelectCharaItemClickListener(val owner: SortDialog) : AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {

        val sortItems = owner.sortItems
        for (item in sortItems) {
            item.visible = false
        }
        // Clearing every flag and then setting one makes visible work as a radio selection, with
        // exactly one item true.
        sortItems[position].visible = true
        val listView = owner.listView
        val adapter = listView.adapter
        // The redraw happens only for a BaseAdapter; any other adapter kind is not refreshed here.
        if (adapter is BaseAdapter) {
            (adapter as BaseAdapter).notifyDataSetChanged()
        }
        val listener = owner.sortListener
        // When set, the listener must be a AlraVioSelectCharaActivity; it receives the
        // chosen sort item.
        if (listener != null) {
            (listener as AlraVioSelectCharaActivity).sort = sortItems[position]

        }
    }
}
