/*
 * Loads the next page of characters once the last loaded item is fully visible. The local loading
 * flag, together with fragment.allLoaded, lets only one request run at a time and stops requests
 * after the last page. The offset is thumbs.size: with 20 thumbs, a fetch starts when position 19
 * is fully visible and requests from offset 20.
 */
package jp.co.zenvanex.skycompass.archive

import androidx.recyclerview.widget.RecyclerView
import app.location.ResultCallback

/**
 * キャラクター一覧画面でスクロールを監視し、スクロールに応じてより下の項目を読み出すリスナークラス
 *
 */
class ArchiveScrollListener(
    private val fragment: ArchiveCharacterFragment
) : RecyclerView.OnScrollListener() {

    /** ロード中フラグ */
    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (!fragment.allLoaded &&
            !loading &&
            (fragment.layoutManager!!.findLastCompletelyVisibleItemPosition() + 0 >= fragment.thumbs.size - 1)
        ) {
            // Set before the request, so later scroll events during the call start no duplicate
            // fetch.
            loading = true
            val d = fragment.repository.fetchCharacterList(
                fragment.filterHelper.getQueryParams(),
                fragment.thumbs.size,
                object : ResultCallback<ArchiveCharacterThumbs> {
                    override fun onSuccess(response: ArchiveCharacterThumbs) {
                        fragment.thumbs.addAll(response.thumbs)
                        // A page with hasNext false ends paging for good.
                        if (!fragment.allLoaded && response.hasNext.not()) {
                            fragment.allLoaded = true
                        }
                        fragment.adapter.notifyDataSetChanged()
                        loading = false
                    }

                    override fun onFailure(throwable: Throwable) {
                        // Clearing the flag lets the next scroll retry.
                        loading = false
                    }
                }
            )
            fragment.subscriptions.add(d)
        }
    }
}
