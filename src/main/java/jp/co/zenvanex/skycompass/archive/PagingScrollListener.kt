/*
 * Loads the next page of archive galleries once the list is scrolled near its end. onScrolled
 * starts a fetch that uses the current gallery count as the offset. GalleriesCallback then appends
 * the results to the adapter, updates the fragment's last-page flag and posts a reload on the main
 * thread. The shared loading flag blocks any second fetch until the callback clears it, whether
 * the fetch succeeds or fails.
 */
package jp.co.zenvanex.skycompass.archive

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.location.ResultCallback
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.api.GetArchivesGalleriesResponse
import runnable.ReloadRunnable

class PagingScrollListener(val fragment: ArchiveFragment) : RecyclerView.OnScrollListener() {
    var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // With threshold 0, a list of 20 galleries starts a fetch once position 19 is visible,
        // since 19 + 0 >= 19. Nothing is fetched once the last page is reached or while a fetch is
        // running.
        if (!fragment.isLastPage && !loading && fragment.layoutManager!!.findLastVisibleItemPosition() + threshold >= fragment.galleries.size - 1) {
            loading = true
            val disposable: Disposable = fragment.mRepository.fetchArchiveList(fragment.mArchiveQueryFilterHelper.buildRequestParams(), fragment.galleries.size, GalleriesCallback(fragment, this))
            fragment.disposables.add(disposable)
        }
    }

    class GalleriesCallback(val fragment: ArchiveFragment, val scrollListener: PagingScrollListener) : ResultCallback<GetArchivesGalleriesResponse> {
        override fun onSuccess(result: GetArchivesGalleriesResponse) {
            fragment.galleryAdapter!!.items.addAll(result.galleries!!)
            // isNext false marks this as the last page, which stops all further fetches from
            // onScrolled.
            fragment.isLastPage = !result.isNext
            Handler(Looper.getMainLooper()).post(ReloadRunnable(fragment, 22))
            scrollListener.loading = false
        }

        override fun onFailure(e: Throwable) {
            // Nothing is appended on failure, so the next scroll near the end retries from the
            // same offset.
            scrollListener.loading = false
        }
    }

    companion object {
        private const val threshold = 0
    }
}
