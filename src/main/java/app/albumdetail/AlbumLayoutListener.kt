/*
 * Builds the album's track list once the header has been laid out, then starts watching player
 * state. On its first callback the listener removes itself, creates a PlaylistAdapter whose top
 * row is an IndexEntry sized to the header's measured height, subscribes to the player controller,
 * and syncs the activity's scroll offset with the list.
 */
package app.albumdetail

import android.view.ViewTreeObserver
import app.alravio.callbacks.ResultDispatcher
import app.playqueue.IndexEntry
import app.playqueue.KeyEntry
import app.playqueue.ListItem
import app.player.ui.PlaylistAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import track.Track

internal class AlbumLayoutListener(
	private val mActivity: AlbumDetailActivity,
	private val mTracks: ArrayList<Track>,
	private val mShowDetail: Boolean

	): ViewTreeObserver.OnGlobalLayoutListener {

	override fun onGlobalLayout() {
		// Removing the listener first keeps the adapter from being rebuilt on every later layout
		// pass.
		mActivity.binding.headerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

		setPlaylistAdapter()

		mActivity.disposables.add(mActivity.playerController.observeState()
			.subscribe(ResultDispatcher(mActivity, 3)))

		mActivity.updateScrollOffset(mActivity.binding.playlistDetailRecyclerView.scrollY)
	}

	private fun setPlaylistAdapter() {
		val activity = mActivity
		val owner = mActivity
		with(mActivity) {
			val optionMenuEnabled = false
			val showDetail = mShowDetail
			val dataList = mTracks
			val adapter = PlaylistAdapter(activity, ArrayList<ListItem>().apply {
				// The header height is only known after layout; a 300 px header gives an
				// IndexEntry of 300 as the first row.
				this += IndexEntry(binding.headerContainer.height)
				if (dataList.size > 0) {
					this += KeyEntry(getString(R.string.label_tracks))
					this += Track.toListItems(dataList)
				}
			}, owner, optionMenuEnabled, showDetail)
			this.binding.playlistDetailRecyclerView.adapter = adapter
		}
	}

}
