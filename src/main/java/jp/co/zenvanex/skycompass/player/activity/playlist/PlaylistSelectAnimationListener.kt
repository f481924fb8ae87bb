/*
 * Finishes the animation of a track moving into the horizontal selection list. When the
 * view-property animation ends, the placeholder slot is filled with the track, the activity's
 * animator is cleared and the list's item animator is swapped for ScrollToLastItemAnimator. Once
 * the resulting item animation finishes, that item animator re-enables scrolling, empties the
 * overlay layer, adds a placeholder while under 100 tracks and scrolls to the end. Both paths
 * share the activity's animator, animatingTrack, binding and mSubject fields.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist

import adapters.HorizontalSelectionAdapter
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import jp.co.zenvanex.skycompass.R
import track.Track

class PlaylistSelectAnimationListener(
        val adapter: HorizontalSelectionAdapter,
        val track: Track,
        val activity: PlaylistSelectActivity
) : ViewPropertyAnimatorListenerAdapter() {

    override fun onAnimationStart(view: View) {}

    override fun onAnimationEnd(view: View) {
        // The placeholder is replaced first, so the selection emitted below and the rebuilt
        // options menu are read after the real track takes the slot.
        adapter.replacePlaceholder(track)
        activity.animator = null
        activity.binding.recyclerView.itemAnimator = ScrollToLastItemAnimator(activity, adapter)
        val tracks = activity.selectedTracks()
        activity.mSubject.onNext(tracks)
        activity.invalidateOptionsMenu()
    }

    /**
     * This and ScrollToLastItemAnimator.onAnimationFinished both clear the overlay and re-enable scrolling, so
     * either path leaves the list scrollable.
     */
    override fun onAnimationCancel(view: View) {
        val layer = activity.findViewById<RelativeLayout>(R.id.animation_layer)
        layer.removeAllViews()
        activity.animatingTrack = null
        val layoutManager = activity.binding.recyclerView.layoutManager as PlaylistSelectActivity.CustomLayoutManager
        layoutManager.scrollEnabled = true
    }

    /**
     * Installed by onAnimationEnd. DefaultItemAnimator calls onAnimationFinished once for each
     * view holder whose animation ends, so this cleanup and scroll run per holder.
     */
    class ScrollToLastItemAnimator(val activity: PlaylistSelectActivity, val adapter: HorizontalSelectionAdapter) : DefaultItemAnimator() {
        override fun onAnimationFinished(item: RecyclerView.ViewHolder) {
            activity.animatingTrack = null
            val layoutManager = activity.binding.recyclerView.layoutManager as PlaylistSelectActivity.CustomLayoutManager
            layoutManager.scrollEnabled = true
            // Keep a placeholder slot while fewer than 100 tracks are selected
            if (adapter.tracks.size < 100) {
                adapter.addPlaceholder()
            }

            val layer = activity.findViewById<RelativeLayout>(R.id.animation_layer)
            layer.removeAllViews()
            // The target position is computed after any placeholder added above, so it is the
            // adapter's final slot at that moment.
            activity.binding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }
}
