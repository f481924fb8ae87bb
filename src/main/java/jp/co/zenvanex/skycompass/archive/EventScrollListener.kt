/*
 * Pages more stories into StoryListFragment when its list is scrolled to the last item. onScrolled
 * sends one request at a time, guarded by isLoading. EventLoadCallback appends the results,
 * redraws the adapter and clears isLoading. Once the fragment's isRefreshing flag is set, no
 * further pages are requested.
 */
package jp.co.zenvanex.skycompass.archive

import androidx.recyclerview.widget.RecyclerView
import app.location.ResultCallback
import jp.co.zenvanex.skycompass.api.Api
import app.api.callbacks.ArchiveResultConsumer2 as StoryErrorCallback
import app.api.callbacks.MapRequestCaller as StoryRequest
import app.api.callbacks.ArchiveResultConsumer as StorySuccessCallback

internal class EventScrollListener(private val fragment: StoryListFragment) :
    RecyclerView.OnScrollListener() {
    /**
     * Set before each request and cleared on both success and failure; without the failure reset,
     * one failed request would stop paging for good.
     */
    private var isLoading = false
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!fragment.isRefreshing && !isLoading) {
            val last =
                fragment.layoutManager!!.findLastCompletelyVisibleItemPosition()
            // Example: with 20 items, a last fully visible position of 19 passes (19 >= 19) and 20
            // is sent as count. With an empty list, NO_POSITION (-1) also passes against -1.
            if (last >= fragment.storyItems.size - 1) {
                isLoading = true
                val queryMap = fragment.mArchiveQueryFilterHelper.buildRequestParams()
                val count = fragment.storyItems.size
                val loadCallback = EventLoadCallback(fragment, this)
                val repository = fragment.storyRepository
                val disposable = Api.call(StoryRequest(count, 1, queryMap))
                    .subscribe(
                        StorySuccessCallback(1, loadCallback),
                        StoryErrorCallback(1, repository, loadCallback)
                    )
                fragment.disposables.add(disposable)
            }
        }
    }

    private class EventLoadCallback(
        private val fragment: StoryListFragment,
        scrollListener: EventScrollListener,
    ) : ResultCallback<ArchiveEventList> {
        private val scrollListener: EventScrollListener

        init {
            this.scrollListener = scrollListener
        }

        override fun onSuccess(response: ArchiveEventList) {
            fragment.storyItems.addAll(response.events)
            // When the response reports no next page, isRefreshing is set so onScrolled makes no
            // further requests.
            if (!fragment.isRefreshing && !response.isNext) {
                fragment.isRefreshing = true
            }
            fragment.adapter!!.notifyDataSetChanged()
            scrollListener.isLoading = false
        }

        override fun onFailure(e: Throwable) {
            scrollListener.isLoading = false
        }
    }
}
