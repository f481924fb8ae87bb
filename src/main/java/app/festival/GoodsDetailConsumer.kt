/*
 * Takes a goods-detail API response and hands its body to the dialog's bindDetail; the cast throws
 * if the body is null or of another type.
 */
package app.festival

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsDetailResponse

internal class GoodsDetailConsumer(private val presenter: GoodsDetailDialog) : Consumer<ApiResponse<GetFestivalGoodsDetailResponse>> {
    override fun accept(response: ApiResponse<GetFestivalGoodsDetailResponse>) {
        presenter.bindDetail(response.body as GetFestivalGoodsDetailResponse)
    }
}
