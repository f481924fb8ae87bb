/*
 * Converts the response's phase to an Int and posts it to the view model. A null phase posts
 * nothing, so the last value stays.
 */
package festival.reading

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.GetFestivalReadingResponse

class PhaseConsumer(private val viewModel: ReadingMainViewModel) : Consumer<GetFestivalReadingResponse> {
    override fun accept(response: GetFestivalReadingResponse) {
        response.phase?.toInt()?.let {
            viewModel.phase.postValue(it)
        }
    }
}
