/*
 * Runs a camera screen that keeps decoding 13-character Codabar barcodes and hands each decoded
 * text to ContinuousCaptureViewModel, which owns the barcode list, per-code status LiveData and
 * the Rx streams this activity observes. The view model emits message and delete requests, and the
 * activity pauses scanning and shows dialogs for them, feeding confirmed deletes back through
 * deleteConfirmed. Status changes recompute isConfirmEnabled, and isLoading pauses or resumes the
 * camera. The confirm button passes the collected codes, lottery info and festival ID to
 * LotteryConfirmActivity. An intent carrying a lottery error re-requests the status of every
 * remaining code.
 */
package jp.co.zenvanex.skycompass.festival

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.ResultPoint
import com.jakewharton.rxbinding2.view.clicks
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.journeyapps.barcodescanner.Size
import com.journeyapps.barcodescanner.camera.CameraSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.festival.lottery.LotteryConfirmActivity

import capture.ContinuousCaptureViewModel
import databinding.ActivityContinuousCaptureBinding
import dialog.AlertDialogCenteringTextFragment
import dialog.MessageDialogFragment
import dialog.OnDismissListener
import dialog.ScanMessageDialogFragment
import errors.ApiErrorHandler
import util.PermissionUtils

/**
 * 複数回バーコード読み取りのActivity
 */
class ContinuousCaptureActivity : AppCompatActivity() {
    companion object {
        /**
         * Passed as the last DefaultDecoderFactory constructor argument.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreate; every later lifecycle callback relies on it being set.
     */
    private lateinit var binding: ActivityContinuousCaptureBinding

    // ライフサイクルを考慮したdisposableの処分
    private val disposables: CompositeDisposable = CompositeDisposable()

    // カメラ付きバーコードスキャンView
    private lateinit var decoratedBarcodeView: BarcodeView

    // ViewModel取得
    private val viewModelProvider = ViewModelLazy(ContinuousCaptureViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
    /**
     * The view model is created on first access, which happens in onCreate; later reads return
     * that same instance.
     */
    private val viewModel: ContinuousCaptureViewModel get() = viewModelProvider.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // カメラのパーミッションがない場合、リクエストする
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Requests Permissions
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 0)
        }

        // This may be null; the check below turns a missing extra into an exception.
        val lotteryResponse = intent.getParcelableExtra<GetFestivalResponse.LotteryResponse>("lottery_response") // 抽選情報を取得
        // Falls back to 0 when the extra is absent; it is forwarded unchanged to the confirm
        // screen.
        val festivalId = intent.getIntExtra("festival_id", 0) // フェスティバルIDを取得

        // レイアウトセット
        val dataBinding = DataBindingUtil.setContentView<ActivityContinuousCaptureBinding>(this, R.layout.activity_continuous_capture)
        dataBinding.viewModel = viewModel // viewModelをセット

        dataBinding.viewModel?.let {
            // The binding's view model was just assigned, so this block runs, and a missing
            // lottery_response extra crashes the screen here.
            val response = lotteryResponse ?: throw IllegalStateException("viewModelがNull")
            it.lotteryResponse = response
        }

        // Without a lifecycle owner, LiveData bound in the layout would not refresh the views.
        dataBinding.lifecycleOwner = this
        binding = dataBinding

        setSupportActionBar(binding.toolbar)

        // 戻るボタン追加
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // 完了ボタンが押された時
        binding.confirmLottery
            .clicks()
            .subscribe {
                // Values are read at click time, so the list reflects every add and delete made
                // before the tap.
                val intent = Intent(this, LotteryConfirmActivity::class.java)
                // バーコードリストをintentに格納
                intent.putStringArrayListExtra(
                        applicationContext.getString(R.string.key_lottery_barcode_list),
                        ArrayList(viewModel.barcodeList.map { it.value }.filterNotNull())
                )
                // This is the same Parcelable received in onCreate, passed on unchanged.
                intent.putExtra("lottery_response", lotteryResponse) // 抽選情報
                intent.putExtra("festival_id", festivalId)
                startActivity(intent)
            }
            .addTo(disposables)

        // キャンセルボタン
        binding.cancelButton.setOnClickListener { finish() }

        // コードタイプ
        val formats = listOf(BarcodeFormat.CODABAR)
        // The two hints make the decoder return Codabar start and stop characters and accept only
        // results of length 13.
        val hintMap = mapOf(
            // スタートとストップの文字出力
            Pair(DecodeHintType.RETURN_CODABAR_START_END, true),
            // コードの桁数
            Pair(DecodeHintType.ALLOWED_LENGTHS, listOf(13))
        )
        // Only CODABAR is decoded; the hint map restricts results further.
        val decoderFactory = DefaultDecoderFactory(formats, hintMap, "d", DEFAULT_INDEX)
        decoratedBarcodeView = binding.zxingBarcodeSurface.apply {
            setDecoderFactory(decoderFactory)
            // Continuous focus is set before decodeContinuous starts delivering results.
            cameraSettings.focusMode = CameraSettings.FocusMode.CONTINUOUS
            val callback = object : BarcodeCallback {
                override fun barcodeResult(barcodeResult: BarcodeResult) {
                    val result = barcodeResult.result
                    // Results with no text are ignored, so only real strings reach addBarcode.
                    if (result.text == null) return
                    // Each decode goes to the view model, which manages the list and its statuses.
                    viewModel.addBarcode(result.text)
                }
                override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
            }
            decodeContinuous(callback)
        }
        // スキャン枠のサイズをレイアウトに合わせる
        binding.scanFrame.viewTreeObserver.addOnGlobalLayoutListener {
            // This runs on every layout pass, so the decode frame keeps matching the scanFrame
            // view's size as it changes.
            decoratedBarcodeView.framingRectSize = Size(binding.scanFrame.width, binding.scanFrame.height)
        }

        // メッセージ通知時はスキャンを止めてダイアログを表示
        viewModel.scanMessage
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // Scanning stays paused while the dialog is shown; onWindowFocusChanged resumes it
                // once the window regains focus and isLoading is false.
                decoratedBarcodeView.pause() // バーコードの読み取りを止める
                ScanMessageDialogFragment.newInstance(it.message).rxShow(supportFragmentManager)
            }
            .subscribe()
            .addTo(disposables)

        // バーコード削除確認ダイアログ
        viewModel.deleteRequest
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { index ->
                val code = viewModel.barcodeList[index].value ?: throw IllegalStateException("null live data")
                // The code is read from the list slot at the index emitted by deleteRequest; an
                // empty slot throws instead of showing a blank message.
                val message = "$code\n上記バーコードを削除します"
                AlertDialogCenteringTextFragment().apply {
                    iconId = R.drawable.icon_caution
                    titleText = "バーコード削除"
                    messageText = message
                }.rxShow(supportFragmentManager)
            }
            .subscribe {
                // Only POSITIVE forwards the delete; any other action leaves the list unchanged.
                if (it == AlertDialogCenteringTextFragment.DialogActions.POSITIVE) {
                    viewModel.deleteConfirmed.onNext(Unit)
                }
            }
            .addTo(disposables)

        // API失敗時のエラー表示
        viewModel.apiError
            .subscribe { ApiErrorHandler.handle(this, it) }
            .addTo(disposables)

        // バーコードの状態監視
        viewModel.codeStatusList.forEach { liveData ->
            liveData.observe(this, Observer {
                // This is true when the count is null or 0. With a null count, null != false gives
                // true, so confirm is disabled; with a count of 3, false != false gives false, so
                // the statuses decide.
                if (viewModel.barcodeCount.value?.let { it == 0 } != false) {
                    viewModel.isConfirmEnabled.value = false
                } else {
                    // Null statuses are dropped first, so if every status is still null, all() on
                    // the empty list gives true.
                    val messages = viewModel.codeStatusList.map { it.value }.filterNotNull()
                    // 全てのコードが利用可能な状態か
                    val isOK = messages.all { it == "available" }
                    viewModel.isConfirmEnabled.value = isOK
                }
            })
        }

        // バーコードスキャン開始（停止）のライブデータ
        viewModel.isLoading.observe(this, Observer {
            // A null value is ignored; true pauses the camera and false resumes it.
            it?.let {
                if (it) decoratedBarcodeView.pause() else decoratedBarcodeView.resume()
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        // This activity gets a new intent here instead of being recreated, for example when
        // another screen returns with an error flag.
        super.onNewIntent(intent)
        // エラーIntentの場合
        if (intent?.getStringExtra("lottery_error") == "error") {
            // Codes are joined as a comma-separated string; for example, two codes A and B become
            // "A,B".
            with(viewModel) {
                // バーコード一覧の取得
                val allBarcodes = barcodeList.map { it.value }.filterNotNull().joinToString(",")
                // バーコードがすべて削除された際は何もしない
                if (allBarcodes.isNotEmpty()) {
                    // Setting isLoading pauses scanning through the observer registered in
                    // onCreate, and doOnEach clears it again on each result or error.
                    isLoading.value = true
                    // コード状態の再取得
                    Api.call2 { requestCodeStatus(allBarcodes) }
                        .doOnEach { isLoading.value = false }
                        .doOnError { isConfirmEnabled.value = false }
                        .retry { _, throwable -> (throwable as? ApiException)?.isJsonParsingError ?: false }
                        .subscribe({ updateCodeStatus(it) }, { apiError.onNext(it as ApiException) })
                        .addTo(disposable)
                }
            }
        }
    }

    /**
     * The retry predicate resubscribes only on ApiException JSON-parsing errors and repeats for as
     * long as that holds; other errors go to apiError. This subscription lives in the view model's
     * disposable, not this activity's.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // 戻る
            android.R.id.home -> onBackPressed()
            // 閉じる
            R.id.action_close -> {
                // 処理が終わったら、最初の画面に戻す
                val intent = Intent(this, MapActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, an existing MapActivity has the activities above
                // it cleared and is reused instead of recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
        }
        // The super result is returned even when one of the cases above has already handled the
        // item.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // If the camera permission is refused, a message dialog is shown, and dismissing it closes
        // the screen.
        if (!PermissionUtils.verifyPermissions(1, permissions, grantResults)) {
            val dialog = MessageDialogFragment.newInstance(getString(R.string.access_denied_camera))
            dialog.dismissListener = object : OnDismissListener {
                override fun onDismiss() {
                    finish()
                }
            }
            dialog.show(supportFragmentManager, ContinuousCaptureActivity::class.java.simpleName)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This throws if isLoading has never been given a value.
        val first = viewModel.isLoading.value ?: throw IllegalStateException("null")
        // The camera runs only while the window has focus and no request is loading; in every
        // other case it is paused.
        if (hasFocus && !first) {
            decoratedBarcodeView.resume()
        } else {
            decoratedBarcodeView.pause()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_close, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the composite disposes the click and stream subscriptions made in onCreate.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // カメラをストップする
        decoratedBarcodeView.pause()
    }

    override fun onResume() {
        super.onResume()
        // The camera is resumed only once the permission is granted; until then it stays stopped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // カメラをスタート
            decoratedBarcodeView.resume()
        }
    }
}
