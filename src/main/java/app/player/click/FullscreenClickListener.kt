/*
 * Handles clicks for a MediaControllerView. Mode 0 flips its isFullscreen flag and resizes its
 * root view to match. Any other mode forwards the click to fullscreenListener as if
 * fullscreenButton were pressed.
 */
package app.player.click

import android.view.View
import android.view.ViewGroup

class FullscreenClickListener(
	private val target: MediaControllerView,
	private val mode: Int
) : View.OnClickListener {
	override fun onClick(view: View): Unit = with(target) {
		when (mode) {
			0 -> {
				// Toggles between filling the screen and wrapping the content height
				isFullscreen = !isFullscreen
				val container = rootView
				// The two branches cover both values of the flag, so exactly one resize runs.
				when {
					isFullscreen -> {
						val layoutParams = container.layoutParams
						layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
						layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
						// Assigning layoutParams back triggers a new layout; changing the fields
						// alone does not.
						container.layoutParams = layoutParams
					}
					!isFullscreen -> {
						val layoutParams = container.layoutParams
						// The width is MATCH_PARENT in both states, so only the height changes.
						layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
						layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
						container.layoutParams = layoutParams
					}
				}
			}
			else -> fullscreenListener.onClick(fullscreenButton)
		}
	}
}
