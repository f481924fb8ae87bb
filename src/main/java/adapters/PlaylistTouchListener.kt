package adapters

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity

/**
 * Starts a drag as soon as a row's handle is pressed, instead of waiting for a long press.
 */
class PlaylistTouchListener(adapter: PlaylistEditAdapter, viewHolder: RecyclerView.ViewHolder) : View.OnTouchListener {
    @JvmField
    val adapter: PlaylistEditAdapter
    @JvmField
    val viewHolder: RecyclerView.ViewHolder

    init {
        this.adapter = adapter
        this.viewHolder = viewHolder
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val adapter: PlaylistEditAdapter = adapter
        val viewHolder: RecyclerView.ViewHolder = viewHolder
        // Only ACTION_DOWN starts a drag. The touch is never consumed.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val dragHelper: ItemTouchHelper = (adapter.callback as PlaylistEditActivity).itemTouchHelper
            // ItemTouchHelper checks the drag flags for the layout direction and that the row is
            // still a child of the list, then starts the drag.
            dragHelper.startDrag(viewHolder)
        }
        // Returning false leaves the event to the handle's normal touch handling.
        return false
    }
}
