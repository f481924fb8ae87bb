package app.push

import android.view.View
import jp.co.zenvanex.skycompass.push.PushContentAdapter
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment

class ItemLongClickListener(private val target: Any, private val kind: Int) :
    View.OnLongClickListener {

    /**
     * Both branches consume the long click. Kind 0 expects a PushContentAdapter and any other kind
     * an ArtworkSelectFragment.
     */
    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> { // push item
                val adapter: PushContentAdapter = target as PushContentAdapter
                adapter.listener.onItemLongClick()
                return true
            }
            else -> { // artwork select
                val f: ArtworkSelectFragment = target as ArtworkSelectFragment
                // selectedIndex must lie within artworks, or the lookup throws.
                f.showArtworkDialog(f.artworks[f.selectedIndex])
                return true
            }
        }
    }
}
