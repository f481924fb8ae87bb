/*
 * Zips the requestLotteries(false) request with the Dialog that CallbackDispatcher emits. A pair
 * is emitted only once both sources have produced a value, so the result waits for the dialog as
 * well as the response. An emission that is not a Dialog fails the cast and becomes an error.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.app.Dialog

import app.festival.barcode.CallbackDispatcher
import app.festival.barcode.LotteryReDrawViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse

internal class PostLotteryFunction(private val viewModel: LotteryReDrawViewModel, private val activity: LotteryConfirmActivity) : Function<Unit, Observable<Pair<ApiResponse<PostLotteriesResponse>, Dialog>>> {
    override fun apply(o: Unit): Observable<Pair<ApiResponse<PostLotteriesResponse>, Dialog>> {
        return Observables.zip(viewModel.requestLotteries(false),
            Observable.create(CallbackDispatcher(activity, 1)).cast(Dialog::class.java))
    }
}
