/*
 * Builds the favorite-status update for one goods item and sends it through the Api service. The
 * owner's isRealEvent flag selects the real-event endpoint or the festival endpoint. Both requests
 * carry the owner's festivalId and dateId plus a one-entry map from the item's itemId to flag.
 */
package goods.favorite

import app.festival.FestivalGoodsItem
import app.festival.GoodsListFragment
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.api.UpdateFestivalGoodsStatusRequest
import jp.co.zenvanex.skycompass.api.UpdateRealEventGoodsStatusRequest

/**
 * Festival/リアルイベントのグッズのお気に入り更新。
 */
class FavoriteUpdate(
    val owner: Any,
    val argument: Any,
    val flag: Boolean,
) : Api.Caller<EmptyResponse> {
    /**
     * owner must be a GoodsListFragment and argument a FestivalGoodsItem, otherwise the casts
     * throw ClassCastException.
     */
    override fun call(service: Api.Service) =
        if ((owner as GoodsListFragment).isRealEvent) {
            service.putRealEventGoodsFavorites(
                UpdateRealEventGoodsStatusRequest(owner.festivalId, owner.dateId).apply {
                    addRealEventInfo(mapOf(Pair((argument as FestivalGoodsItem).itemId, flag)))
                }
            )
        } else {
            service.putFestivalGoodsFavorites(
                UpdateFestivalGoodsStatusRequest(owner.festivalId, owner.dateId).apply {
                    addFavoriteInfo(mapOf(Pair((argument as FestivalGoodsItem).itemId, flag)))
                }
            )
        }
}
