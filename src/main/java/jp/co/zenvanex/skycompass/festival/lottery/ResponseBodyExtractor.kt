/*
 * Unwraps the body of a cancel-path response. A null body fails the non-null cast, and map
 * delivers that failure to the subscriber as an error.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import io.reactivex.rxjava3.functions.Function

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse

internal class ResponseBodyExtractor : Function<ApiResponse<PostLotteriesResponse>, PostLotteriesResponse> {
    override fun apply(o: ApiResponse<PostLotteriesResponse>): PostLotteriesResponse {
        val apiResponse = o
        return apiResponse.body as PostLotteriesResponse
    }
}
