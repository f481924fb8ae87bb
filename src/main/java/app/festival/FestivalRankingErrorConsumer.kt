/*
 * Forwards any error it receives to the optional callback's onFailure; a non-Throwable value fails
 * the cast.
 */
package app.festival

import app.location.ResultCallback
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.GetFestivalRankingResponse

class FestivalRankingErrorConsumer<T : Any>(private val callback: ResultCallback<GetFestivalRankingResponse>?) : Consumer<T> {

    override fun accept(error: T) {
        callback?.onFailure(error as Throwable)
    }
}
