/*
 * Keeps the state of a live stream screen by polling the live API about every 7 seconds while the
 * screen is in the foreground and no request is running. callApi pushes each response into
 * apiEmitter, which feeds one shared response Observable built in init. Separate subscriptions
 * split each response into chat comments, stamp comments, the comment id for the next poll, the
 * video id, the stream status, the announcement and the enquete. Chat messages and stamps leave
 * through sendMessageSubject under a 5-second throttle. Errors reach the UI through shared flows
 * and apiError.
 */
package jp.co.zenvanex.skycompass.livestream

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveStreamViewModel2(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the response's streaming_status strings "standby", "open", "break" and "close";
     * any other string leaves streamStatus as it was.
     */
    enum class StreamStatus {
        STANDBY,
        OPEN,
        BREAK,
        CLOSE
    }

    val isSendable = MutableLiveData(true)
    val hasStamps = MutableLiveData(false)
    private val commentChannel = MutableSharedFlow<Unit>()
    val commentSignal = commentChannel.asSharedFlow()

    val stampErrorChannel = MutableSharedFlow<Throwable>()
    val stampSignal = stampErrorChannel.asSharedFlow()

    val postEnqueteErrorChannel = MutableSharedFlow<Throwable>()
    val answerSignal = postEnqueteErrorChannel.asSharedFlow()

    val liveResponseErrorChannel = MutableSharedFlow<Throwable>()
    val apiErrors = liveResponseErrorChannel.asSharedFlow()

    internal val reloadChannel = MutableSharedFlow<Unit>()
    val reloadSignal = reloadChannel.asSharedFlow()

    var liveId: Int = -1
    var liveGroupId: Int = -1
    var selectedPosition: Int = -1
    var scrollPosition: Int = -1
    /**
     * Holds at most 4 stamps, newest first, with no repeated name (see updateStamp).
     */
    val recentStamps = MutableLiveData<List<StampData>>()
    /**
     * True while getLive runs; pouring skips a poll while it is true or null.
     */
    val isPosting = MutableLiveData(false)
    val isForeground = MutableLiveData(true)
    val isChatVisible = MutableLiveData(true)
    val isStampVisible = MutableLiveData(true)
    var shouldScrollToLatest = true
    private val isLoadingComments = MutableLiveData(true)
    private val isLoadingStamps = MutableLiveData(false)
    val chatList: MutableLiveData<List<String>> =
        MutableLiveData<List<String>>(emptyList())
    private val announcement = MutableLiveData<String>()
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    private var firstLoad = true
    /**
     * Set when the first subscriber attaches to the shared response Observable in init; while it
     * is null, responses from callApi are dropped.
     */
    internal var apiEmitter: ObservableEmitter<ApiResponse<LiveStreamResponse>>? = null
    val sendMessageSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * throttleFirst lets the first message through and drops the rest for 5 seconds: sends at 0 s,
     * 2 s and 6 s let the 0 s and 6 s ones through.
     */
    val chatSubmits: Observable<String> = sendMessageSubject.throttleFirst(5, TimeUnit.SECONDS).share()
    val message = MutableLiveData<String?>()
    /**
     * Id of the last comment in the last non-empty response, passed to getLive so the next poll
     * continues from it; 0 is sent before any comment has arrived.
     */
    private var latestCommentId: Int? = null
    private val answerSubject: PublishSubject<Unit> = PublishSubject.create()
    private val reloadSubject: PublishSubject<Unit> = PublishSubject.create()
    var requestCount: Int = 0
    val streamStatus = MutableLiveData<StreamStatus?>()
    var stampImages: Map<String, Bitmap> = emptyMap()
    private val disposables = CompositeDisposable()
    val stampCommentsObservable: Observable<List<String>>
    val enquete = MutableLiveData<LiveEnquete?>()

    // Takes the enquete's answer when a new enquete arrives, otherwise keeps the current selection unless one is given
    val selectedAnswerId: MediatorLiveData<Int?> =
        MediatorLiveData<Int?>().apply {
            var lastEnqueteId: Int? = null
            addSource(enquete) {
                if (lastEnqueteId != it?.id) {
                    lastEnqueteId = it?.id
                    // A new enquete replaces the selection, even with null when the user has not
                    // answered it yet.
                    postValue(it?.userAnswerId)
                } else {
                    it?.userAnswerId?.let { answerId -> postValue(answerId) }
                }
            }
        }
    val apiError = MutableLiveData<Throwable>()
    val announcementObservable: Observable<String>

    /**
     * New comments go in front and the list is cut to MAX_COMMENT_COUNT: 90 kept plus 20 new keeps
     * the 20 new and the first 80 old ones.
     */
    fun addComment(comments: List<String>) {
        this.chatList.postValue(
            comments.plus(this.chatList.value ?: emptyList()).take(MAX_COMMENT_COUNT))
    }

    /**
     * Id of the enquete whose answer is being sent or was sent; it stops a second post for the
     * same enquete, such as the onTimeUp call after a manual answer, and it is cleared only on
     * failure.
     */
    private var pendingAnswerId: Int? = null

    fun postEnqueteAnswer() {
        val enqueteId = enquete.value?.id ?: return
        if (pendingAnswerId == enqueteId) return

        val answerId = selectedAnswerId.value ?: return
        this.pendingAnswerId = enqueteId

        val params = mapOf("answer_id" to answerId)
        Api.call { it.postLiveEnquete(liveId, enqueteId, params) }
            .subscribe({
                // Polls again at once so the enquete state from the server replaces the local one.
                callApi()
            }, { error ->
                pendingAnswerId = null
                viewModelScope.launch { postEnqueteErrorChannel.emit(error) }
            })
            .addTo(disposables)
    }

    init {
        // share gives one upstream for every subscriber, so create's block, which stores
        // apiEmitter, runs when the subscription below attaches.
        val responseObservable =
            Observable.create<ApiResponse<LiveStreamResponse>> { apiEmitter = it }
                .share()

        // Emits, on the main thread, the "stamp:" comment texts of each response, even when there
        // are none; nothing in this class subscribes to it.
        stampCommentsObservable =
            responseObservable
                .map {
                    it.body.comments
                        .map { it.comment }
                        .filter { it.startsWith("stamp:") }
                }
                .observeOn(AndroidSchedulers.mainThread())
        responseObservable
            .filter { it.body.comments.isNotEmpty() }
            .map { it.body.comments.last().id }
            .subscribe { latestCommentId = it }
            .addTo(disposables)
        // Chat comments exclude stamps; at most MAX_CHAT_POURING_SIZE per response are added.
        responseObservable
            .map {
                it.body.comments
                    .filter { !it.comment.startsWith("stamp:") }
            }
            .filter { it.isNotEmpty() }
            .map {
                it.map { it.comment }
                    .take(MAX_CHAT_POURING_SIZE)
            }
            .subscribe {
                addComment(it)
            }
            .addTo(disposables)

        responseObservable
            .map { it.body.streamingId }
            .distinctUntilChanged()
            .subscribe { streamingIdLive.postValue(it) }
            .addTo(disposables)

        responseObservable
            .map { it.body.streamingStatus }
            .distinctUntilChanged()
            .subscribe {
                streamStatus.value =
                    when (it) {
                        "standby" -> StreamStatus.STANDBY
                        "open" -> StreamStatus.OPEN
                        "break" -> StreamStatus.BREAK
                        "close" -> StreamStatus.CLOSE
                        else -> null
                    } ?: return@subscribe
            }
            .addTo(disposables)

        // A null announcement becomes "" so that clearing it still gets through
        // distinctUntilChanged.
        responseObservable
            .map { it.body.announcement ?: "" }
            .distinctUntilChanged()
            .subscribe {
                announcement.postValue(it)
            }
            .addTo(disposables)

        // Unlike the announcement LiveData, this emits on every response without removing repeats.
        announcementObservable =
            responseObservable
                .map { it.body.announcement ?: "" }

        // Reacts only when the enquete differs from the previous one by equals; it cancels the old
        // countdown, and when time is up the new one posts the selected answer.
        responseObservable
            .retry()
            .distinctUntilChanged { a, b -> a.body.enquete == b.body.enquete }
            .subscribe {
                enquete.value?.countDownTimer?.cancel()
                enquete.postValue(
                        it.body.enquete?.let {
                            LiveEnquete(it).apply { onTimeUp = ::postEnqueteAnswer }
                        })
            }
            .addTo(disposables)

        // Empty image maps are ignored, so hasStamps never goes back to false here.
        LiveStampImageRepository.getInstance().subject
            .distinctUntilChanged()
            .subscribe({
                if (it.isNotEmpty()) {
                    stampImages = it
                    hasStamps.postValue(true)
                }
            }, { error ->
                viewModelScope.launch { stampErrorChannel.emit(error) }
            })
            .addTo(disposables)

        // Only the first response passes, so the reload request is made once per view model.
        responseObservable
            .filter { firstLoad }
            .subscribe {
                firstLoad = false
                notifyRefresh()
            }
            .addTo(disposables)
        // The toolbar's refresh, and the first response, ask the live screen to reload (video, stamp images).
        refreshSubject.subscribe {
            viewModelScope.launch { with(ReloadRequestLambda(this@LiveStreamViewModel2)) { invoke() } }
        }.addTo(disposables)
        pouring()
    }

    /**
     * Example: [A,B,C,D] with C chosen gives [C,A,B,D]; with E chosen, D is dropped and it gives
     * [E,A,B,C]; with no history yet it gives [E].
     */
    fun updateStamp(stamp: StampData) {
        val lastStamps =
            recentStamps.value
                ?.filter { it.name != stamp.name }
                ?.toMutableList()
                ?.let {
                    if (it.size == 4) {
                        it.removeAt(3)
                    }
                    it.add(0, stamp)
                    it
                }
        recentStamps.value = lastStamps ?: listOf(stamp)
    }

    // Polls the stream while the screen is visible and no request is running
    private fun pouring() {
        // The loop ends only when viewModelScope is cancelled as the view model is cleared;
        // callApi is switched to Main because it sets isPosting with setValue.
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                if (isForeground.value ?: true && !(isPosting.value ?: true)) {
                    withContext(Dispatchers.Main) { callApi() }
                }
                delay(7.seconds)
            }
        }
    }

    /**
     * isPosting is reset after success or error, and doFinally removes the finished call from
     * disposables.
     */
    private fun callApi(): Disposable {
        isPosting.value = true
        var subscription: Disposable? = null
        val disposable = Api.call { it.getLive(liveId, latestCommentId ?: 0) }
            .doOnEach { isPosting.postValue(false) }
            .doFinally { subscription?.let { disposables.delete(it) } }
            .subscribe({ apiEmitter?.onNext(it) }, { apiError.postValue(it) })
        // If the call finished during subscribe, subscription was still null in doFinally, so the
        // isDisposed check keeps a finished call out of disposables.
        subscription = disposable
        if (!disposable.isDisposed) disposables.add(disposable)
        return disposable
    }

    override fun onCleared() {
        enquete.value?.countDownTimer?.cancel()
        // clear disposes every subscription, including the shared response stream, but disposables
        // stays usable.
        disposables.clear()
    }

    fun notifyRefresh() = refreshSubject.onNext(Unit)

    /** A stamp chosen on the sheet: named on keyObserver (the sheet closes), kept in the history, sent as a "stamp:" comment. */
    val keyObserver: PublishSubject<String> = PublishSubject.create()

    /** The live's YouTube video id (streaming_id of each response). */
    val streamingIdLive = MutableLiveData<String>()

    /** Taps that open the terms, and requests to show the enquete tab. */
    val termsClicks: PublishSubject<Unit> = PublishSubject.create()
    val tabSwitch: PublishSubject<Unit> = PublishSubject.create()

    /** Each message let through to be posted; the send button then waits out the interval. */
    val messageSent: Observable<String> get() = chatSubmits
    val showKeyboardEvent: PublishSubject<Unit> = PublishSubject.create()

    fun startSendInterval(button: android.view.View) {
        // Sending stays disabled until isSendable is set true again.
        isSendable.value = false
        intervalButton(this)
    }
    val stampSelected: Observable<String> = keyObserver

    fun postStamp(stamp: StampData) {
        updateStamp(stamp)
        // The stamp name goes through sendMessageSubject, so the same 5-second throttle as for
        // chat messages applies.
        sendMessageSubject.onNext(stamp.name)
    }

    companion object {
        private const val MAX_CHAT_POURING_SIZE = 20
        private const val MAX_COMMENT_COUNT = 100
    }
}
