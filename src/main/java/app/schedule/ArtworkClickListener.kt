package app.schedule

import android.view.View
import jp.co.zenvanex.skycompass.schedule.ArtworkAdapter
import jp.co.zenvanex.skycompass.schedule.ArtworkSelectFragment

internal class ArtworkClickListener(
	private val mFragment: ArtworkAdapter,
	private val mHolder: ArtworkAdapter.ArtworkViewHolder,
	private val mPosition: Int
): View.OnClickListener{
	override fun onClick(v: View) {
		// Only one selection frame is visible at a time: hide the previous one, then remember this
		// one.
		val lastSelectedImageFrame = mFragment.selectedFrame
		if (lastSelectedImageFrame != null) {
			lastSelectedImageFrame.visibility = View.GONE
		}
		mFragment.selectedFrame = mHolder.selectedImageFrame
		mHolder.selectedImageFrame.visibility = View.VISIBLE

		val listener = mFragment.listener as ArtworkSelectFragment.ArtworkSelectionListener
		val fragment = listener.getFragment()
		val selectedPosition = mPosition
		val newArtwork = fragment.artworks[selectedPosition]

		// Selection flags change only when a different artwork is tapped, and only while the old
		// index is within the list.
		if (selectedPosition != fragment.selectedIndex) {
			newArtwork.setSelect(true)

			//set select false
			if (fragment.selectedIndex < fragment.artworks.size) {
				val oldArtwork = fragment.artworks[fragment.selectedIndex]
				oldArtwork.setSelect(false)

				fragment.selectedIndex = selectedPosition
				fragment.selectedArtwork = fragment.artworks[selectedPosition]
				fragment.selectedArtwork!!.setSelect(true)
			}
		}

		// The preview image and description refresh on every tap, even when the same artwork is
		// tapped again.
		val imageView = listener.getImageView()
		imageView.setImagePath(newArtwork.headerImage)

		val descriptionView = listener.getDescriptionView()
		descriptionView.text = newArtwork.description
	}
}
