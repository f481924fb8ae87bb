/*
 * Runs a barcode lottery screen: strings passed to onBarcodeScanned flow through
 * finishLoadBarcodeStream, which lowercases, pattern-checks, deduplicates and throttles them, then
 * resolves each code's status, while errors go out through barcodeErrors and apiErrors. Four
 * barcode slots and four result slots, exposed as LiveData, hold the registered codes and their
 * statuses. Deleting takes a deleteRequests index zipped with a deleteConfirmations signal, shifts
 * later slots forward and emits "deleted" so the same code can be scanned again. The init block
 * subscribes the stream, which assigns both emitters, so onBarcodeScanned must not run before
 * construction finishes.
 */
package app.festival.barcode

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.zipWith
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class BarcodeLotteryViewModel : ViewModel() {

    companion object {
        /** 最大登録数 */
        private const val BARCODE_MAX = 4

        // 連続検知回避のための間隔 (ミリ秒)
        private const val SCAN_INTERVAL_MS = 500L
    }

    /** 抽選情報 */
    var lotteryResponse: GetFestivalLotteriesResponse.LotteryResponse? = null

    /** 最後にバーコードを受け付けた時刻 */
    var lastScanTime = 0L

    /** カメラで読み取ったバーコードを流すエミッター */
    lateinit var emitter: ObservableEmitter<String>

    /** バーコード削除を通知するエミッター */
    lateinit var deleteBarcodeStream: ObservableEmitter<String>

    /** 登録済みバーコード数 */
    val remainingCount = MutableLiveData<Int>()

    /** カメラ入力の購読 */
    val startDisposables = CompositeDisposable()

    /** バーコードの一覧 */
    val barcodeSlots = ArrayList<MutableLiveData<String>>()

    /** 抽選結果の一覧 */
    val resultSlots = ArrayList<MutableLiveData<String>>()

    /** barcodeのエラーを流すストリーム */
    val barcodeErrors: PublishSubject<BarcodeErrorException> = PublishSubject.create()
    /** 各APIのエラーを流すストリーム */
    val apiErrors: PublishSubject<ApiException> = PublishSubject.create()
    /** バーコードリスト用delete押下ストリーム */
    val deleteRequests: PublishSubject<Int> = PublishSubject.create()
    /** 削除確定ストリーム */
    val deleteConfirmations: PublishSubject<Unit> = PublishSubject.create()

    /** バーコード読み取り中フラグ */
    val isScanning = MutableLiveData<Boolean>()

    /** 準備完了フラグ */
    val isReady = MutableLiveData<Boolean>()

    /** 削除処理の購読 */
    val disposables = CompositeDisposable()

    /** 読み取ったバーコードのステータスを流すストリーム */
    val finishLoadBarcodeStream: Observable<String> = Observable.create<String> {
        // Assigned when the stream is subscribed and again on every retry resubscription, so it
        // points at the current upstream.
        emitter = it
    }
        .map(String::lowercase) // 1. 大文字 -> 小文字
        .filter { Pattern.compile("d\\d{13,14}d").matcher(it).matches() } // バーコード形式のみ通す
        // 削除時に "deleted" を流し、同じバーコードを再度読み取れるようにする
        .mergeWith(Observable.create<String> {
            // Input reaching the merge was lowercased and matched d plus 13 or 14 digits plus d,
            // so "D1234567890123D" arrives as "d1234567890123d"; the "deleted" marker resets
            // distinctUntilChanged so a removed code can pass again, and the next filter drops the
            // marker itself.
            deleteBarcodeStream = it
        })
        .distinctUntilChanged() // 2. 前回呼ばれた値と異なる場合のみ通知
        .filter { Pattern.compile("d\\d{13,14}d").matcher(it).matches() }

        // 3. 0.5秒無視 (他はすべて捨てる)
        .throttleFirst(SCAN_INTERVAL_MS, TimeUnit.MILLISECONDS)
        .concatMap { barcode ->
            val currentTime = System.currentTimeMillis()
            // A second gate behind throttleFirst using lastScanTime, which survives
            // resubscription: accepted at 1000 ms, a code at 1300 ms gives 300 < 500 and becomes
            // an empty Observable.
            if (currentTime - lastScanTime < SCAN_INTERVAL_MS) {
                Observable.empty<String>()
            } else {
                lastScanTime = currentTime

                // Set true before the lookup so onBarcodeScanned ignores input; the retry handler
                // resets it to false on failure.
                isScanning.postValue(true)

                // 4. すでに同じバーコードを登録済みの場合はエラーを返す
                val duplicated = barcodeSlots.any { it.value == barcode }
                // duplicated was computed from barcodeSlots at this moment, so a code already held
                // in any slot fails here before any lookup.
                fun duplicatedCheck(): Observable<String> {
                    return if (duplicated) {
                        Observable.error(BarcodeErrorException("エラー", "すでに読み取り済みのバーコードです"))
                    } else {
                        Observable.just(barcode)
                    }
                }

                // 5. バーコードのステータスを取得
                duplicatedCheck().concatMap(BarcodeCheckMapper(this))
            }
        }
        .retry { error ->
            isScanning.postValue(false)
            // Every branch returns true, so any error resubscribes the whole chain and restarts
            // distinctUntilChanged and throttleFirst; ApiException and BarcodeErrorException are
            // reported first, other errors are retried silently.
            when (error) {
                is ApiException -> {
                    apiErrors.onNext(error)
                    true
                }
                is BarcodeErrorException -> {
                    barcodeErrors.onNext(error)
                    true
                }
                else -> true
            }
        }
        .share()

    init {

        isScanning.postValue(false)

        // barcode登録は最大4つ
        for (index in 1..BARCODE_MAX) {
            val liveData = MutableLiveData<String>()
            // Slots are indexed 0 to 3, and every index-based method below relies on exactly four
            // entries in each list.
            barcodeSlots.add(liveData)
            resultSlots.add(MutableLiveData())
        }
        // Deletion subtracts one from this value and throws if it was never set.
        remainingCount.postValue(0) // live dataの初期化

        // Subscribing here assigns emitter and deleteBarcodeStream, which onBarcodeScanned and the
        // deletion handler depend on.
        subscribeCameraInput()

        // 削除用処理
        deleteRequests.zipWith(deleteConfirmations)
            .subscribe({ pair ->
                val index: Int = pair.first
                // zipWith pairs the nth request with the nth confirmation, so an unmatched request
                // or confirmation waits; a slot already empty at confirmation is left untouched.
                if (barcodeSlots[index].value != null) { // 削除
                    remainingCount.postValue((remainingCount.value ?: error("live data初期化して")) - 1)

                    // 選択したデータより後ろを前にずらす
                    for (i in index until BARCODE_MAX - 1) {
                        // Shifts later entries forward: slots [A, B, C, D] with index 1 become [A,
                        // C, D, null]; reads still see the old values because posted values are
                        // applied later.
                        barcodeSlots[i].postValue(barcodeSlots[i + 1].value)
                    }
                    // ずらして空いたデータを削除
                    barcodeSlots.last().postValue(null)
                    for (i in index until resultSlots.lastIndex) {
                        resultSlots[i].postValue(resultSlots[i + 1].value)
                    }
                    resultSlots.last().postValue(null)

                    // Breaks distinctUntilChanged so the removed code can be scanned again.
                    deleteBarcodeStream.onNext("deleted")

                }

            }, ErrorIgnorer)
            .addTo(disposables)
        isReady.postValue(false)
    }

    /** LiveData:　バーコードの結果 */
    fun getLotteryResultLiveData(index: Int): LiveData<String> {
        return resultSlots[index].map {
            if (it.isNullOrEmpty()) {
                 ""
            } else {
                it
            }
        }
    }

    fun getBarcodeLiveDataVisibility(index: Int): LiveData<Int> {
        val liveData = resultSlots[index]
        return liveData.map {
            when (it) {
                // The view is visible only while no status has been posted for the slot.
                null -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /** Whether the slot's code is still "available" (the state a scanned code starts in). */
    fun getResultLabel(index: Int): LiveData<Boolean> {
        return resultSlots[index].map { it == "available" }
    }

    /**
     * 抽選結果の表示テキスト
     */
    fun getBarcodeLiveDataMessageForVisibilityGone(index: Int): LiveData<String> {
        val liveData2 = resultSlots[index]
        // Only win, lose and exchanged get a label; available, null and unknown statuses show an
        // empty string.
        return liveData2.map {
            when (it) {
                "win" -> "当選"
                "lose" -> "落選"
                "exchanged" -> "交換済"
                else -> ""
            }
        }
    }

    override fun onCleared() {
        startDisposables.clear()
        disposables.clear()
    }

    /**
     * バーコードの読み込み成功
     *   - 登録上限に達している場合、読み込み途中の場合は何も行わない
     */
    fun onBarcodeScanned(result: String) {
        // With all four slots filled, further scans are dropped before entering the stream.
        if (barcodeSlots.all { it.value != null }) {  // 上限を超えないようにする
            return
        }

        // While a lookup runs the scan is skipped; a flag with no value yet throws.
        if (isScanning.value ?: error("null")) {
            // 読み取り処理中
            return
        }

        emitter.onNext(result)
    }

    /** バーコード削除を要求 */
    fun requestDelete(messTit: Int) {
        // Requests for empty slots never reach the zip, so they cannot consume a later
        // confirmation.
        if (barcodeSlots[messTit].value == null) {
            return
        } else {
            deleteRequests.onNext(messTit)
        }
    }

    /**
     * 読み取ったバーコードのステータスを購読する
     */
    fun subscribeCameraInput() {
        // Only "available" passes without an error; an unknown status throws inside onNext, which
        // RxJava routes to RuntimeErrorRethrower, ending this subscription.
        finishLoadBarcodeStream.subscribe({ code ->
            when (code) {
                "available" -> Unit
                "unavailable" -> {
                    barcodeErrors.onNext(
                        BarcodeErrorException(
                            "読み取りエラー",
                            "無効なバーコードです。\n対象のイベントのチケットに記載されているバーコードを読み取ってください。",
                        ))
                }
                "win", "lose", "exchanged" -> { // 抽選済みのもの
                    barcodeErrors.onNext(BarcodeErrorException(
                        "読み取りエラー",
                        "すでに抽選済みのバーコードです。\n抽選は1チケットにつき1回のみとなります。\n抽選を行っていないチケットを読み取ってください。"
                    ))
                }
                else -> throw IllegalStateException("想定外のステータス: $code")
            }
        }, RuntimeErrorRethrower)
            .addTo(startDisposables)
    }

    /**
     * RuntimeExceptionをIllegalStateExceptionとして投げ直す
     */
    object RuntimeErrorRethrower: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            if (t is RuntimeException) {
                // Only the message is carried over, not the original exception; non-runtime errors
                // are ignored.
                val localizedMessage: String = t.localizedMessage
                throw IllegalStateException(localizedMessage)
            }
        }
    }

    /** エラーは無視する */
    object ErrorIgnorer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.localizedMessage
        }
    }
}
