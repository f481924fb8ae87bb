/*
 * Holds the shared state of a festival detail screen and its tabs. LiveData fields carry responses
 * and UI signals, and Rx subjects and SharedFlows carry one-shot events between the tabs and the
 * host. The reading feature runs in a fixed order. setFestivalId or loadReading obtains the shared
 * FestivalRepository, and loadReading starts reading. observeReadingState2 maps the repository's
 * stream into readingState and readingPhase. stopObservingReading and releaseReading undo those
 * steps separately, and boolean flags keep each step to one effect per ViewModel.
 */
package app.festival

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import festival.reading.FestivalRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.api.GetFestivalRankingResponse
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

typealias FestivalDetailViewModel = FestivalViewModel2

class FestivalViewModel2 : ViewModel() {

    /**
     * Only setFestivalId writes this, so it stays 0 until then; a loadReading call made first
     * would build the repository with id 0.
     */
    var festivalId: Int = 0
        private set
    var lastRefreshTime: Long = 0
    val festival: MutableLiveData<GetFestivalResponse> = MutableLiveData()

    val lotteries: MutableLiveData<GetFestivalLotteriesResponse> = MutableLiveData()
    val refreshSignal: MutableLiveData<Unit> = MutableLiveData()
    val reservation: MutableLiveData<GetFestivalReservationResponse> = MutableLiveData()
    val reservationInfo: MutableLiveData<GetFestivalReservationResponse.ReservationResponse> = MutableLiveData()
    /**
     * A PublishSubject replays nothing, so a subscriber only sees tab tags sent after it
     * subscribed; selectLotteryTab sends "lottery".
     */
    val tabSubject: PublishSubject<String> = PublishSubject.create()
    private val mapSubject: PublishSubject<Unit> = PublishSubject.create()
    val mapRequest: MutableLiveData<Unit> = MutableLiveData()
    val stampRequest: MutableLiveData<Unit> = MutableLiveData()
    fun selectLotteryTab() {
        tabSubject.onNext(FestivalTab.LOTTERY.tag)
    }


    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    private val disposables = CompositeDisposable()

    fun setFestivalId(festivalId: Int) {
        this.festivalId = festivalId

        if (!::readingRepository.isInitialized) {
            // The id only matters when no shared instance exists yet; otherwise
            // FestivalRepository.instance is reused, and a newly created repository is stored
            // there for other ViewModels.
            readingRepository = FestivalRepository.instance ?: FestivalRepository(festivalId).also { FestivalRepository.instance = it }
        }
    }

    val readingState: MutableLiveData<FestivalRepository.ReadingStateValue> = MutableLiveData()
    val readingPhase: MutableLiveData<Int> = MutableLiveData()

    val ranking: MutableLiveData<GetFestivalRankingResponse> = MutableLiveData()

    lateinit var readingRepository: FestivalRepository

    /**
     * Keeps startReading to one call per ViewModel until releaseReading resets it.
     */
    private var readingRequested: Boolean = false
    fun loadReading() {
        if (!::readingRepository.isInitialized) {
            readingRepository = FestivalRepository.instance ?: FestivalRepository(festivalId).also { FestivalRepository.instance = it }
        }

        if (!readingRequested) {
            readingRepository.startReading()
            readingRequested = true
        }
    }
    fun stopObservingReading() {
        if (::readingRepository.isInitialized && observingReadingState) {
            // clear() disposes the reading subscription but, unlike dispose(), leaves the
            // container usable, so observeReadingState2 can subscribe again.
            disposables.clear()
            observingReadingState = false
        }
    }
    fun releaseReading() {
        if (::readingRepository.isInitialized && readingRequested) {
            val repository = readingRepository
            // Example: two screens holding the job give a count of 2. The first release leaves 1
            // and the job keeps running; the second reaches 0 and cancels and drops the job. A
            // count already at 0 is left unchanged.
            val count = repository.referenceCount
            var current = count.get()
            // The shared reading job is cancelled once its last user releases it
            if (current > 0) {
                current--
                count.set(current)
                if (current == 0) {
                    repository.readingJob?.cancel(null)
                    repository.readingJob = null
                }
            }
            // Resetting the flag lets a later loadReading start reading again.
            readingRequested = false
        }
    }

    private var observingReadingState: Boolean = false
    fun observeReadingState2() {
        if (::readingRepository.isInitialized && !observingReadingState) {
            // The stream is subscribed on the io scheduler, so results go out through postValue,
            // which delivers them on the main thread.
            readingRepository.readingObservable
                .subscribeOn(Schedulers.io())
                .subscribe { t ->
                    t.phase?.let { readingPhase.postValue(it.toInt()) }
                    // "open" and "standby" map to their own states, and any other status falls
                    // back to CLOSE.
                    when (t.status) {
                        "open" -> readingState.postValue(FestivalRepository.ReadingStateValue.OPEN)
                        "standby" -> readingState.postValue(FestivalRepository.ReadingStateValue.STANDBY)
                        else -> readingState.postValue(FestivalRepository.ReadingStateValue.CLOSE)
                    }
                }
                .addTo(disposables)

            observingReadingState = true
        }
    }

    val reloadCountDown: MutableLiveData<Int> = MutableLiveData()
    val headerHeight: MutableLiveData<Int> = MutableLiveData()

    /** Each value set asks the reserved tab to fetch the reservations again. */
    val reloadReservation: MutableLiveData<Unit> = MutableLiveData()
    // Emitted when the user closes the "no lotteries" dialog.
    val cancelLotteryEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * With no buffer or replay, emit suspends until every active collector has taken the value,
     * and the value is lost when nobody is collecting.
     */
    val myCodeRequestChannel = MutableSharedFlow<Unit>()
    val myCodeRequests = myCodeRequestChannel.asSharedFlow()

    /** A tab with a sync time came to the front: the host re-arms its refresh badge. */
    fun onScreenResumed() {
        // The emit runs in viewModelScope, so a pending emit is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch { reloadPromotionChannel.emit(Unit) }
    }

    /**
     * Same effect as onScreenResumed.
     */
    fun update() = onScreenResumed()

    fun finishLoading() {
        // This uses setValue, so both this method and refresh must be called on the main thread.
        isLoading.value = false
    }

    fun refresh() {
        refreshSignal.value = Unit
    }

    fun logFesTab(name: String) {
        android.util.Log.d("FestivalTab", "festival $festivalId tab $name")
    }

    /**
     * Like myCodeRequestChannel, these flows keep no replay, so only collectors active at emit
     * time see a signal.
     */
    val reloadPromotionChannel = MutableSharedFlow<Unit>()
    val reloadPromotionFlow = reloadPromotionChannel.asSharedFlow()
    val secondReloadChannel = MutableSharedFlow<Unit>()
    val secondReloadFlow = secondReloadChannel.asSharedFlow()

    fun refreshReloadPromotionCountDown() {
        viewModelScope.launch {
            secondReloadChannel.emit(Unit)
        }
    }
}
