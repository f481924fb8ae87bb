package app.push

import android.view.View
import jp.co.zenvanex.skycompass.push.PushListAdapter
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment

class ItemLongClickListener(private val target: Any, private val kind: Int) :
    View.OnLongClickListener {

    /**
     * Both branches consume the long click. Kind 0 expects a PushListAdapter and any other kind
     * an ArtworkSelectFragment.
     */
    override fun onLongClick(v: View): Boolean {
        when (kind) {
            0 -> { // push item
                val adapter: PushListAdapter = target as PushListAdapter
                adapter.listener?.onSelectionChanged(true)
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
