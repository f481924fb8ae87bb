/*
 * Handles clicks for a MediaControllerView. Mode 0 inflates a menu layout and fills its
 * RecyclerView from menuHolder's items. It then shows the result as a focusable popup offset from
 * anchorView and keeps the popup on the holder. Any other mode forwards the click to menuListener
 * with anchorView.
 */
package app.player.click

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.menu.PopupMenuAdapter
import jp.co.zenvanex.skycompass.R

class MenuClickListener(
	private val owner: MediaControllerView,
	private val mode: Int
) : View.OnClickListener {
	override fun onClick(view: View): Unit = with(owner) {
		when (mode) {
			0 -> {
				val holder = menuHolder
				val anchor = anchorView
				val context = holder.context
				val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				// With a null parent the layout's root params are ignored, so the popup's
				// WRAP_CONTENT sizes decide its size.
				val childView = inflater.inflate(R.layout.ayp_player_menu, null)
				childView.findViewById<RecyclerView>(R.id.recycler_view).also {
					it.layoutManager = LinearLayoutManager(context)
					it.adapter = PopupMenuAdapter(context, holder.menuItems)
					it.setHasFixedSize(true)
				}
				val menu = PopupWindow(childView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
					it.contentView = childView
					// Focusable lets the popup take key input such as back.
					it.isFocusable = true
					it.width = ViewGroup.LayoutParams.WRAP_CONTENT
					it.height = ViewGroup.LayoutParams.WRAP_CONTENT
				}
				// Replaces any popup stored on the holder earlier.
				holder.popupWindow = menu
				// Shows the menu above and to the left of the anchor
				menu.showAsDropDown(anchor, -context.resources.getDimensionPixelSize(R.dimen.ayp_8dp) * 12, -context.resources.getDimensionPixelSize(R.dimen.ayp_8dp) * 12)
				holder.menuItems.size
			}
			else -> menuListener.onClick(anchorView)
		}
	}
}
