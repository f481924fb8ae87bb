package festival.reading

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReadingResponse

class BodyConsumer(private val repository: FestivalRepository) : Consumer<ApiResponse<GetFestivalReadingResponse>> {
    override fun accept(response: ApiResponse<GetFestivalReadingResponse>) {
        // readingObservable is a BehaviorSubject, so late subscribers still receive this latest
        // body.
        val body = response.body
        repository.readingObservable.onNext(body)
    }
}
