/*
 * Handles the first page of worlds for ArchiveWorldFragment2. It replaces the list, shows either
 * the list or a no-data message, and installs a fresh WorldScrollListener for later pages. Errors
 * show a dialog with a reload action.
 */
package jp.co.zenvanex.skycompass.archive

import android.view.View
import app.location.ResultCallback
import jp.co.zenvanex.skycompass.R
import task.ReloadRunnable

class WorldListCallback(private val fragment: ArchiveWorldFragment2) :
    ResultCallback<ArchiveWorldList> {
    override fun onSuccess(response: ArchiveWorldList) {
        // hasMoreData becomes true when the response has no next page, which stops
        // WorldScrollListener from loading more.
        fragment.hasMoreData = !response.isNext
        fragment.worldDataList.clear()
        fragment.worldDataList.addAll(response.worlds)
        // 取得したデータをキャッシュリストへコピー
        if (!fragment.hasMoreData && !response.isNext) {
            fragment.hasMoreData = true
        }
        // 画面を再描画する
        if (fragment.worldDataList.size > 0) {
            fragment.binding.thirdView.visibility = View.VISIBLE
            fragment.binding.secondView.visibility = View.INVISIBLE
            // Removing old scroll listeners and clearing disposables first leaves a single
            // listener and clears the page requests the previous one added.
            fragment.binding.thirdView.clearOnScrollListeners()
            fragment.disposables.clear()
            fragment.binding.thirdView.addOnScrollListener(WorldScrollListener(fragment))
            if (fragment.adapter != null) {
                fragment.adapter!!.notifyDataSetChanged()
            }
        } else {
            fragment.binding.thirdView.visibility = View.INVISIBLE
            fragment.binding.secondView.visibility = View.VISIBLE
            // The empty-list message depends on whether only favorites are listed.
            fragment.binding.secondView.setText(if (fragment.favoriteOnly) R.string.label_archive_favorite_list_no_data else R.string.label_archive_list_no_data)
            fragment.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onFailure(e: Throwable) {
        ArchiveErrorHandler.showArchiveError(
            fragment.activity, e,
            ReloadRunnable(fragment, 25)
        )
    }
}
