/*
 * Opens the artwork dialog for this item on a long press, reaching the owning fragment through the
 * adapter's listener, which must be an ArtworkSelectionListener.
 */
package app.schedule

import android.view.View
import jp.co.zenvanex.skycompass.schedule.ArtworkAdapter
import jp.co.zenvanex.skycompass.schedule.ArtworkItem
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment

class ArtworkLongClickListener(
	private val mFragment: ArtworkAdapter,
	private val mItem: ArtworkItem
): View.OnLongClickListener{

	override fun onLongClick(v: View): Boolean {

		(mFragment.listener as ArtworkSelectFragment.ArtworkSelectionListener)
			.getFragment().showArtworkDialog(mItem)

		// Return true so that the event is not propagated.
		return true
	}

}
