/*
 * Casts each response to ApiResponse of GetFestivalRankingResponse, posts its body to the view
 * model's ranking LiveData, then passes the same body to the optional callback.
 */
package app.festival

import androidx.lifecycle.MutableLiveData
import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalRankingResponse

class FestivalRankingSuccessConsumer<T : Any>(private val festivalViewModel: FestivalViewModel2, private val callback: ResultCallback<GetFestivalRankingResponse>?) : Consumer<T> {

    override fun accept(response: T) {
        val ranking = response as ApiResponse<GetFestivalRankingResponse>
        festivalViewModel.ranking.postValue(ranking.body)
        callback?.onSuccess(ranking.body)
    }
}
