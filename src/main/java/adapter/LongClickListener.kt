/*
 * Sends a long press on a grid cell to one of two fragment listeners. The constructor's position
 * argument picks the branch; it is not the row's position. With 0, owner and data are cast to the
 * selectable grid adapter and its item, and removal is requested. Any other value forwards the
 * press to the archive fragment.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.SelectableGridAdapter as ArchiveAdapter
import jp.co.zenvanex.skycompass.alravio.SelectableGridFragment
import app.archive.ArchiveItem
import app.player.ItemSelectFragment

class LongClickListener(
    val owner: RecyclerView.Adapter<*>,
    val data: Any,
    val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {

        // SelectableGridAdapter always passes 0, so its cells always take the removal branch.
        when (position) {
            0 -> {
                val adapter = owner as SelectableGridAdapter
                val item = data as SelectableGridAdapter.SelectableItem
                (adapter.mListener as SelectableGridFragment).listener.removeItem(item)
                // Keep the parent from intercepting the ongoing touch gesture
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> {
                val adapter = owner as ArchiveAdapter
                val item = data as ArchiveItem
                (adapter.listener as ItemSelectFragment).listener.onItemLongClick(view, item)
            }
        }
        // Reports the long click as consumed.
        return true

    }
}
