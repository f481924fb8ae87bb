/*
 * Polls the festival reading endpoint every two seconds on an IO coroutine and publishes each
 * response body to readingObservable. The loading flag keeps requests from overlapping. It is set
 * before a call. LoadingResetConsumer clears it when the call emits anything. BodyConsumer pushes
 * the body into the subject. startReading counts callers and launches the loop once, and the loop
 * keeps running only while referenceCount is at least one.
 */
package festival.reading

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicInteger
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReadingResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * リポジトリクラス
 */
class FestivalRepository(val festivalId: Int) {
    val disposables = CompositeDisposable()

    companion object {
        var instance: FestivalRepository? = null
    }

    enum class ReadingStateValue {
        STANDBY,
        OPEN,
        CLOSE
    }

    val loading = MutableLiveData(false)

    val readingObservable = BehaviorSubject.create<GetFestivalReadingResponse>()

    val referenceCount = AtomicInteger(0)

    var readingJob: Job? = null

    /** ポーリングを開始する */
    fun startReading() {
        val get = referenceCount.get()
        // The count is capped at 2, so a third call returns without changing anything.
        if (get >= 2) return

        referenceCount.set(get + 1)
        // Only the first caller launches the loop: the first call moves the count from 0 to 1 and
        // launches, and the second moves it from 1 to 2 without launching.
        if (get == 0 && readingJob == null) {
            readingJob = CoroutineScope(SupervisorJob(null) + Dispatchers.IO).launch { pollLoop() }
        }
    }

    /** 注ぎ処理 */
    private suspend fun pollLoop() {
        while (referenceCount.get() >= 1) {

            // While an earlier request is still in flight, this pass sends nothing and only waits.
            if (loading.value == false) {
                loading.postValue(true)
                Api.call { it.getFestivalReading(festivalId) }
                    .doOnEach(LoadingResetConsumer<ApiResponse<GetFestivalReadingResponse>>(this)) // <T> は実質使わない
                    .subscribe(BodyConsumer(this), IgnoreErrorConsumer)
                    .addTo(disposables)
            }
            // 2000 ms between polls.
            delay(1000L*2)
        }
    }
}
