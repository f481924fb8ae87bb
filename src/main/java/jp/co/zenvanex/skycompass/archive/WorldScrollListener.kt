/*
 * Pages more worlds into ArchiveWorldFragment2 when its list reaches the last item. One request
 * runs at a time under isLoading. WorldLoadCallback appends the results, redraws the adapter and
 * clears isLoading. Paging stops once hasMoreData is true.
 */
package jp.co.zenvanex.skycompass.archive

import androidx.recyclerview.widget.RecyclerView
import app.location.ResultCallback
import jp.co.zenvanex.skycompass.api.Api
import app.api.callbacks.ArchiveResultConsumer2 as WorldErrorCallback
import app.api.callbacks.ResponseConsumer as WorldSuccessCallback
import app.archive.ArchiveWorldsHandler

class WorldScrollListener(private val fragment: ArchiveWorldFragment2) :
    RecyclerView.OnScrollListener() {
    private var isLoading = false
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // hasMoreData true means the last page was reached, so nothing is requested.
        if (!fragment.hasMoreData && !isLoading) {
            val last =
                fragment.layoutManager!!.findLastCompletelyVisibleItemPosition()
            // With 15 worlds, a last fully visible position of 14 satisfies 14 >= 14, and the
            // request is sent with count 15.
            if (last >= fragment.worldDataList.size - 1) {
                isLoading = true
                val queryMap = fragment.queryFilterHelper.buildRequestParams()
                val count = fragment.worldDataList.size
                val loadCallback = WorldLoadCallback(fragment, this)
                val repository = fragment.apiCallHelper
                val disposable = Api.call(ArchiveWorldsHandler(queryMap, count))
                    .subscribe(
                        WorldSuccessCallback(2, loadCallback),
                        WorldErrorCallback(2, repository, loadCallback)
                    )
                fragment.disposables.add(disposable)
            }
        }
    }

    private class WorldLoadCallback(
        private val fragment: ArchiveWorldFragment2,
        scrollListener: WorldScrollListener,
    ) : ResultCallback<ArchiveWorldList> {
        private val scrollListener: WorldScrollListener

        init {
            this.scrollListener = scrollListener
        }

        override fun onSuccess(response: ArchiveWorldList) {
            fragment.worldDataList.addAll(response.worlds)
            // A response without a next page sets hasMoreData, ending further scroll loads.
            if (!fragment.hasMoreData && !response.isNext) {
                // 読み込み完了したのでスクロール追加を停止
                fragment.hasMoreData = true
            }
            fragment.adapter!!.notifyDataSetChanged()
            scrollListener.isLoading = false
        }

        override fun onFailure(e: Throwable) {
            // Clearing the flag on failure lets the next scroll retry; otherwise paging would stay
            // blocked.
            scrollListener.isLoading = false
        }
    }
}
