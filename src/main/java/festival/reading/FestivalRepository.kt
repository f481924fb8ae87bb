package festival.reading

import androidx.lifecycle.MutableLiveData
import app.dispatch2.DispatchAdapter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicInteger
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalReadingResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mc.j1_2
import mc.o0_2

/**
 * リポジトリクラス
 */
class FestivalRepository(val readingId: Int) {
    val disposables = CompositeDisposable()

    companion object {
        // This must be assigned before it is read, or access throws.
        lateinit var instance: FestivalRepository
    }

    enum class ReadingStateValue {
        STANDBY,
        OPEN,
        CLOSE
    }

    val loading = MutableLiveData(false)

    val responseSubject = BehaviorSubject.create<GetFestivalReadingResponse>()

    private val pendingRequests = AtomicInteger(0)

    private var pouringJob: Job? = null

    /** ポーリングを開始する */
    fun startPouring() {
        // The counter is capped at 2, and further calls are dropped.
        val get = pendingRequests.get()
        if (get >= 2) return

        pendingRequests.set(get + 1)
        // Only the first call starts the loop, and only when no job already exists.
        if (get == 0 && pouringJob == null) {
            pouringJob = CoroutineScope(j1_2(null) + o0_2.b).launch { pollLoop() }
        }
    }

    /** 注ぎ処理 */
    private suspend fun pollLoop() {
        while (pendingRequests.get() >= 1) {

            // A request is skipped while the previous one is still loading. Either way, the loop
            // checks again every 2000 ms.
            if (loading.value == false) {
                loading.postValue(true)
                Api.call(DispatchAdapter(this) {
                    getFestivalReading(readingId)
                })
                    .doOnEach(LoadingResetConsumer(this)) // <T> は実質使わない
                    .subscribe(BodyConsumer(this), IgnoreErrorConsumer)
                    .addTo(disposables)
            }
            delay(1000L*2)
        }
    }
}
