/*
 * Turns each cancelSubject emission from LotteryConfirmActivity into the request made by
 * requestLotteries(true). The Unit input is ignored, and flatMap merges the emitted responses into
 * that chain.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import app.festival.barcode.LotteryReDrawViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse

internal class ExchangeLotteryFunction(private val viewModel: LotteryReDrawViewModel) : Function<Unit, Observable<ApiResponse<PostLotteriesResponse>>> {
    override fun apply(o: Unit): Observable<ApiResponse<PostLotteriesResponse>> {
        return viewModel.requestLotteries(true)
    }
}
