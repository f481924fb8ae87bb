/*
 * Applies a successful goods query to the list fragment: refreshes the items, copies the requested
 * favorite flag into appliedFilter and announces it, then scrolls back to the top.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse

class GoodsLoadedConsumer<T : Any>(private val fragment: GoodsListFragment, private val filter: GoodsListFragment.GoodsListBuilder) : Consumer<T> {

    override fun accept(response: T) {
        val goods = (response as ApiResponse<*>).body as GetFestivalGoodsResponse
        // Only the first group is shown; a response with no groups empties the list.
        val group = goods.group?.firstOrNull()
        fragment.apply {
            updateGoods(group?.itemList)
            appliedFilter.isFavorite = filter.isFavorite
            // 64: property id of the filter's favorite state
            appliedFilter.notifyPropertyChanged(64)
            with(binding) {
                recyclerView.scrollToPosition(0)
            }
        }
    }
}
