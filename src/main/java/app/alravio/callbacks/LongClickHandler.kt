/*
 * A long-click listener that either opens a preview dialog for the item at position (kind 0) or
 * tells the adapter's listener that selection has started. Both branches return true, so the long
 * click is always consumed.
 */
package app.alravio.callbacks

import android.os.Bundle
import android.view.View
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity
import jp.co.zenvanex.skycompass.alravio.PreviewFragment
import jp.co.zenvanex.skycompass.push.PushListAdapter

/**
 * kind 0 expects target to be a AlraVioFavoriteActivity; any other kind expects a
 * PushListAdapter. A mismatched pair throws ClassCastException.
 */
class LongClickHandler(val position: Int, val kind: Int, val target: Any) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
when (kind) {
    0 -> {
    val `activity` = target as AlraVioFavoriteActivity
        val fragment = `activity`.selectFragment
        val dialog = PreviewFragment()
        val myPosition = position
        val args = Bundle().apply {
            // The row position reaches PreviewFragment only through the "index" argument.
            putInt("index", myPosition)
        }
        dialog.arguments = args
        dialog.show(fragment.childFragmentManager, null)
        return true

    }
    else -> {
val `adapter` = target as PushListAdapter
        // If the adapter has no listener, nothing is notified, but the click is still consumed.
        `adapter`.listener?.onSelectionChanged(true)
        return true

    }
}
    }
}
