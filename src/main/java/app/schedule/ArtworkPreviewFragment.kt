package app.schedule

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.PopupPreviewDialog
import app.dialog.ScreenSizes
import app.dialog2.ClickDispatcher
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.schedule.ArtworkItem
import jp.co.zenvanex.skycompass.widget.AssetImageView

class ArtworkPreviewFragment : PopupPreviewDialog() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The superclass builds the dialog frame. Root goes into contentsView, and the frame is
		// what gets returned.
		val view = super.onCreateView(inflater, container, savedInstanceState)

		val root = inflater.inflate(R.layout.preview_artwork, container, false)

		// Display description and header image.
		val artworkItem = requireArguments().get("artwork") as ArtworkItem
		val description = artworkItem.description
		val headerUrl = artworkItem.headerImage
		val size = ScreenSizes.getScreenSize(requireContext())
		// 90% of the screen width; for example, 1080 px gives 972. It becomes 0 when the screen
		// size is unknown.
		val maxWidth = 0.9F * (size?.width ?: 0)
		root.findViewById<TextView>(R.id.textView).text = description
		root.findViewById<AssetImageView>(com.unity3d.player.R.id.image).setImagePath(headerUrl)

		// Posted to the main looper, so it runs after this method has returned and root has been
		// added to contentsView.
		Handler(Looper.getMainLooper()).postDelayed(SquareSizeRunnable(root, maxWidth), 1)

		// Bind contentsView.
		contentsView?.addView(root)
		// A tap anywhere on the preview content is dispatched with code 9.
		root.setOnClickListener(ClickDispatcher(this, 9))

		return view
	}

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
