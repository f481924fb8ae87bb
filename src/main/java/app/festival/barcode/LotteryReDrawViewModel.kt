/*
 * Extends the lottery item model with the state a redraw screen holds: the raw response, a list of
 * LiveData barcode fields, and submit and cancel subjects.
 */
package app.festival.barcode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.PostLotteriesResponse
import io.reactivex.rxjava3.core.Observable

class LotteryReDrawViewModel(response: GetFestivalLotteriesResponse.LotteryResponse, application: Application) : LotteryItemViewModel(response, application) {
    val response: GetFestivalLotteriesResponse.LotteryResponse
    val loadingLiveData: MutableLiveData<Boolean>
    val barcodeList: MutableList<MutableLiveData<String>>
    val submitSubject: PublishSubject<Unit>
    val cancelSubject: PublishSubject<Unit>

    init {
        this.response = response
        this.loadingLiveData = MutableLiveData()
        this.barcodeList = mutableListOf()
        this.submitSubject = PublishSubject.create()
        this.cancelSubject = PublishSubject.create()
    }

    fun requestLotteries(isAgain: Boolean): Observable<ApiResponse<PostLotteriesResponse>> {
        val lotteryId = response.lotteryId
        // Every entry must hold a value, because !! throws NullPointerException on any unset
        // field. The list order is kept, and an empty list sends no barcodes.
        val barcodeList = this.barcodeList.map { it.value!! }

        // Returns the Observable from Api.call; nothing in this method subscribes to it.
        return Api.call(LotteryPostCaller(lotteryId,  barcodeList, isAgain))
    }
}
