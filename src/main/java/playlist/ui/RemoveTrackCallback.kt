/*
 * Handles the result of the favorite-change request that TrackListFragment.onFavorite starts. On
 * failure it closes the fragment's progress dialog and hands the error to ErrorHandler, together
 * with an ActionRunnable for the same fragment and track. On success it removes the track from the
 * shared favorites list and from the adapter rows. It then appends a backfill row or an empty row
 * and refreshes a section row.
 */
package playlist.ui

import app.error.dialog.ErrorHandler
import app.location.ResultCallback
import app.player.adapter.FavoriteAdapter
import app.player.adapter.TrackAdapter
import app.player.ui2.ActionRunnable
import track.Track
import jp.co.zenvanex.skycompass.api.EmptyResponse

class RemoveTrackCallback(
    private val fragment: TrackListFragment, private val track: Track
) :
    ResultCallback<EmptyResponse> {
    override fun onFailure(e: Throwable) {
        if (fragment.progressDialog != null) {
            // dismissAllowingStateLoss does not throw when the fragment's state has already been
            // saved.
            fragment.progressDialog?.dismissAllowingStateLoss()
            fragment.progressDialog = null
        }

        ErrorHandler.showErrorOrFallback(
            fragment.activity,
            e,
            ActionRunnable(4, fragment, track)
        )
    }

    override fun onSuccess(response: EmptyResponse) {

        val fragment = fragment
        val adapter = TrackListFragment.getRecyclerView(fragment).adapter as TrackAdapter
        // This is the same shared list that onTrackClick passes to playback, so the removal is
        // visible there too.
        val data = FavoriteAdapter.lastAlbumData!!.favoriteTracks

        data.remove(track)

        val items = adapter.items!!
        var index = Track.indexOf(items, track)
        items.removeAt(index)
        adapter.notifyItemRemoved(index)

        // 10件以上残っていれば10件目を末尾に追加する
        if (data.size >= 10) {
            items.add(data[9])
            index = adapter.itemCount - 1
            adapter.notifyItemInserted(index)
        } else if (data.size == 0) {
            // 全曲お気に入り解除した場合はエンプティ表示
            items.add(FavoriteAdapter.EmptyViewData(1))
            adapter.notifyItemInserted(index)
        }

        // 表示件数が9件を超える場合、該当するSectionViewDataが見つかればその行を更新
        if (items.size > 9) {
            var i = 0
            val count = items.size
            // Only the first SectionViewData with sectionType 1 is refreshed; break stops the scan
            // there.
            while (i < count) {
                val item = items[i]
                if (item is FavoriteAdapter.SectionViewData) {
                    val data = item
                    if (data.sectionType == 1) {
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
                i++
            }
        }

        if (fragment.progressDialog != null) {
            // Passes the inverse of the track's current favorite flag, then drops the fragment's
            // reference to the dialog.
            fragment.progressDialog!!.setFavorite(!track.isFavorite())
            fragment.progressDialog = null
        }
    }

}
