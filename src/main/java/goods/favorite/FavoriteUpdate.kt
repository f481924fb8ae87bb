package goods.favorite

import app.festival.FestivalGoodsItem
import app.festival.GoodsListFragment
import com.google.common.collect.ImmutableList
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.UpdateFestivalGoodsStatusRequest
import jp.co.zenvanex.skycompass.api.UpdateRealEventGoodsStatusRequest
import media.ItemGroup

/**
 * トラック候補の生成、またはFestival/リアルイベントのグッズのお気に入り更新。
 * どちらを行うかは呼ばれたインターフェースと、ownerとargumentの型による。
 */
class FavoriteUpdate(
    val owner: Any,
    val argument: Any,
    val flag: Boolean,
) : TrackPicker.Candidate.Factory, Api.Caller {
    /**
     * Only valid when owner is a TrackPicker and argument its Settings; other types throw
     * ClassCastException.
     */
    override fun createCandidates(
        rendererIndex: Int,
        group: ItemGroup,
        formatSupport: IntArray,
    ): ImmutableList<TrackPicker.FormatCandidate> {
        val picker = owner as TrackPicker
        val settings = argument as TrackPicker.Settings
        val filter = TrackPickerFilter(picker)
        val builder = ImmutableList.builder<TrackPicker.FormatCandidate>()
        // Builds one candidate per track. formatSupport must hold at least group.length entries,
        // indexed by track.
        for (trackIndex in 0 until group.length) {
            builder.add(
                TrackPicker.FormatCandidate(
                    rendererIndex,
                    group,
                    trackIndex,
                    settings,
                    formatSupport[trackIndex],
                    flag,
                    filter
                )
            )
        }
        return builder.build()
    }

    /**
     * Only valid when owner is a GoodsListFragment and argument a FestivalGoodsItem. isRealEvent
     * chooses the endpoint. Both send a one-entry map from goodsId to flag.
     */
    override fun call(service: Api.Service) =
        if ((owner as GoodsListFragment).isRealEvent) {
            service.putRealEventGoodsFavorites(
                UpdateRealEventGoodsStatusRequest(owner.eventId, owner.eventDate).apply {
                    addRealEventInfo(mapOf(Pair((argument as FestivalGoodsItem).goodsId, flag)))
                }
            )
        } else {
            service.putFestivalGoodsFavorites(
                UpdateFestivalGoodsStatusRequest(owner.eventId, owner.eventDate).apply {
                    addFavoriteInfo(mapOf(Pair((argument as FestivalGoodsItem).goodsId, flag)))
                }
            )
        }
}
