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
            val callback = dragHelper.m
            val recyclerView: RecyclerView = dragHelper.r
            val simpleCallback = callback as ItemTouchHelper.SimpleCallback
            val swipeDirs: Int = simpleCallback.c
            val dragDirs: Int = simpleCallback.d
            // Movement flags made from the callback's direction bits
            var flags: Int = dragDirs shl 16 or (swipeDirs shl 8 or (swipeDirs or dragDirs))
            val layoutDirection: Int = ViewCompat.e_2.d(recyclerView)
            // Relative (start/end) direction bits are mapped to absolute ones for the layout direction
            val relativeFlags: Int = flags and 0x303030
            if (relativeFlags != 0) {
                var absoluteFlags: Int = flags and relativeFlags.inv()
                val converted: Int
                // With layout direction 0 (left-to-right), each start bit becomes left and each
                // end bit becomes right; a drag start of 16 becomes 4. Otherwise start becomes
                // right (16 to 8) and end becomes left (32 to 16, then to 4).
                if (layoutDirection == 0) {
                    converted = relativeFlags shr 2
                } else {
                    val shifted: Int = relativeFlags shr 1
                    absoluteFlags = absoluteFlags or (0x303030.inv() and shifted)
                    converted = (shifted and 0x303030) shr 2
                }
                flags = absoluteFlags or converted
            }
            // A drag starts only when some drag direction is set and the row is still a direct
            // child of recyclerView.
            if ((flags and 0xff0000) != 0 && viewHolder.itemView.getParent() === dragHelper.r) {
                // The previous tracker is recycled before a new one is obtained, so only one is
                // held at a time.
                val tracker: VelocityTracker? = dragHelper.t
                if (tracker != null) {
                    tracker.recycle()
                }
                dragHelper.t = VelocityTracker.obtain()
                dragHelper.i = 0.0f
                dragHelper.h = 0.0f
                dragHelper.o(viewHolder, ItemTouchHelper.ACTION_STATE_DRAG)
            }
        }
        // Returning false leaves the event to the handle's normal touch handling.
        return false
    }
}
