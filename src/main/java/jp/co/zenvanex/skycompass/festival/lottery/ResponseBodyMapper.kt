/*
 * Keeps only the response body from the zipped pair and drops the dialog. A null body fails the
 * cast and reaches the subscriber as an error.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.app.Dialog

import io.reactivex.rxjava3.functions.Function

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse

internal class ResponseBodyMapper : Function<Pair<ApiResponse<PostLotteriesResponse>, Dialog>, PostLotteriesResponse> {
    override fun apply(o: Pair<ApiResponse<PostLotteriesResponse>, Dialog>): PostLotteriesResponse {
        val pair = o
        return pair.first
            .body as PostLotteriesResponse
    }
}
