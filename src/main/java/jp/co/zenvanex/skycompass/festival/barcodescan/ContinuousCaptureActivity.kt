/*
 * Runs continuous barcode scanning for one lottery: it reads the lottery response and festival id
 * from the intent, binds BarcodeLotteryViewModel to the layout, and reacts to the view model's Rx
 * streams and LiveData with dialogs and camera state changes. The camera is gated by
 * cameraLifecycle. It is pushed to ON_START only when the window has focus and no scan is in
 * progress. It is released on pause, on focus loss, when scanning starts and before error dialogs.
 * Subscriptions made in onCreate live in disposables until onDestroy. A later intent flagged as a
 * lottery error re-queries the status of every scanned barcode.
 */
package jp.co.zenvanex.skycompass.festival.barcodescan

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.c1_2
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.transition.b0_2
import app.dialog.PopupArgs
import io.reactivex.rxjava3.internal.functions.Functions
import app.click.ActionClickListener
import app.databinding.AuthBaseBinding
import app.dialog.DismissListener
import app.dialog.PosterErrorDialog
import app.dialog.YesNoIconDialog
import app.dialog.YesOnlyDialog
import app.error.dialog.ErrorHandler
import app.festival.barcode.ApiErrorForwarder
import app.festival.barcode.BarcodeLotteryViewModel
import app.festival.barcode.BarcodeStatusUpdater
import app.festival.barcode.ErrorLogger
import app.festival.barcode.LoadingStopConsumer
import app.scan.ClickHandler
import app.scan.LayoutListener
import app.scan.LifecycleHelper
import app.scan.TaskRunner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.festival.MapActivity

class ContinuousCaptureActivity : AppCompatActivity() {

    /**
     * DataBinding
     */
    lateinit var binding: AuthBaseBinding

    /**
     * バーコード抽選用のビューモデル
     */
    val viewModel: BarcodeLotteryViewModel by viewModels()
    /**
     * Holds the subscriptions made in onCreate, so the view model's subjects stop calling back
     * into this activity once it is destroyed.
     */
    val disposables = CompositeDisposable()
    /**
     * Separate lifecycle for the camera, moved independently of the activity's own; every path
     * here either sends it ON_START or calls release.
     */
    val cameraLifecycle = LifecycleHelper()

    /**
     * Activityの生成
     * カメラ権限の確認、画面の初期化、ビューモデルの監視、カメラの起動を行う
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //カメラの権限が許可されるようにする
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED) {
            // Request code 0; the answer arrives in onRequestPermissionsResult, and onCreate
            // carries on with setup before the user responds.
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA), 0)
        }

        // アプリの抽選イベントの情報
        val lotteryResponse = intent.getParcelableExtra<GetFestivalLotteriesResponse.LotteryResponse>(EXTRA_LOTTERY_RESPONSE)
        // A missing festival id falls back to 0.
        val festivalId = intent.getIntExtra(EXTRA_FESTIVAL_ID, 0)

        //dataBinding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_continuous_capture)
        //Viewmodelの設定
        binding.setViewModel(viewModel)
        //バーコードスキャンに必要とするLotteryResponseのレスポンスデータの設定
        binding.mViewModel?.lotteryResponse = lotteryResponse
            ?: throw IllegalStateException("viewModelがNull")
        // Without a lifecycle owner, LiveData used in layout expressions would not refresh the
        // views.
        binding.lifecycleOwner = this//viewmodelとライフサイクル連携

        setSupportActionBar(binding.toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // DEFAULT_INDEX (0) is the index handed to the click handler together with the festival id
        // and lottery response.
        binding.primaryButton.setOnClickListener(ClickHandler(this, festivalId, DEFAULT_INDEX, lotteryResponse))

        binding.secondaryButton.setOnClickListener(ActionClickListener(this, 12))

        binding.backgroundView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 0))

        // For each barcode error the camera is released first, then a one-button dialog shows the
        // error's title and message; flatMap merges in the dialog's result stream.
        viewModel.barcodeErrors
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                cameraLifecycle.release()
                YesOnlyDialog.newInstance(PopupArgs(this).apply { title = it.title; message = it.message }).observeResult(supportFragmentManager)
            }
            .subscribe()
            .addTo(disposables)

        // Builds the delete prompt from the barcode in the requested slot and throws if that slot
        // is empty; only a dialog result of 1 is forwarded to deleteConfirmations.
        viewModel.deleteRequests
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { index ->
                val data = viewModel.barcodeSlots[index].value
                    ?: throw IllegalStateException("null live data")
                val message = data + "\n上記バーコードを削除します"
                YesNoIconDialog().apply { icon = R.drawable.icon_caution; title = "バーコード削除"; this.message = message }
                    .observeResult(supportFragmentManager)
            }
            .subscribe { result ->
                if (result == 1) {
                    viewModel.deleteConfirmations.onNext(Unit)
                }
            }
            .addTo(disposables)

        // There is no observeOn here, so the error handler runs on whichever thread apiErrors
        // emits on.
        viewModel.apiErrors
            .subscribe {
                ErrorHandler.showApiError(this@ContinuousCaptureActivity, it)
            }
            .addTo(disposables)

        //ライブデータの監視
        for (resultSlot in viewModel.resultSlots) {
            // Readiness is recomputed on any slot change: remaining must be non-null and non-zero,
            // and every non-null slot must equal "available". Example: remaining 3 and slots
            // "available", null, "available" gives true; one slot "used" or remaining 0 gives
            // false.
            resultSlot.observe(this) {
                val remaining = viewModel.remainingCount.value
                val ready = remaining != null && remaining != 0 &&
                        viewModel.resultSlots.mapNotNull { it.value }.all { it == "available" }

                viewModel.isReady.value = ready
            }
        }

        // true releases the camera and false starts it; a null value changes nothing.
        viewModel.isScanning.observe(this) {
            when (it) {
                true -> {
                    cameraLifecycle.release()
                }
                false -> {
                    cameraLifecycle.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
                else -> {/* none */}
            }
        }

        val cameraProcessFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the camera provider future completes.
        cameraProcessFuture.addListener(TaskRunner(0, cameraProcessFuture, this), ContextCompat.getMainExecutor(this))
    }

    override fun onDestroy() {
        super.onDestroy()

        // clear() disposes the subscriptions but leaves the composite usable.
        disposables.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only the exact extra value "error" triggers the status re-query.
        if (intent?.getStringExtra(EXTRA_LOTTERY_ERROR) == "error") {

            // Non-null barcodes joined with commas, e.g. "A" and "B" become "A,B"; if every slot
            // is empty, nothing is requested.
            val barcode = viewModel.barcodeSlots.mapNotNull { it.value }.joinToString(",")

            // 抽選のエラーがあった場合、各抽選対象のステータスを取得する
            if (barcode.isNotEmpty()) {
                // Setting isScanning to true releases the camera through the observer above. The
                // !! throws if no lottery response was set. retry with alwaysFalse never
                // resubscribes, and the subscription belongs to the view model's startDisposables,
                // not to this activity.
                viewModel.isScanning.value = true
                Api.call { it.getBarcodeStatus(viewModel.lotteryResponse!!.lotteryId, barcode) }
                    .doOnEach(LoadingStopConsumer(viewModel))
                    .doOnError(ApiErrorForwarder(viewModel))
                    .retry(Functions.alwaysFalse())
                    .subscribe(BarcodeStatusUpdater(viewModel), ErrorLogger(viewModel))
                    .addTo(viewModel.startDisposables)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            // CLEAR_TOP with SINGLE_TOP returns to an existing MapActivity and drops the
            // activities above it.
            R.id.action_close -> {
                Intent(this, MapActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }.also {
                    startActivity(it)
                }
            }
        }
        // Every item, handled or not, returns whatever the superclass returns.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Stops the camera whenever the activity leaves the foreground.
        cameraLifecycle.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The request code is not checked; when this check returns false, an error dialog appears
        // and dismissing it finishes the activity.
        if (!b0_2.T0(1, permissions, grantResults)) {
            PosterErrorDialog
                .newInstance(getString(R.string.access_denied_camera))
                .apply {
                    dismissListener = DismissListener { finish() }
                }
                .show(supportFragmentManager, "ContinuousCaptureActivity")
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Throws if isScanning has never been given a value.
        val isScanning = viewModel.isScanning.value ?: throw IllegalStateException("null")
        // A dialog over the activity takes window focus, so the else branch also releases the
        // camera while dialogs are shown.
        if (hasFocus && !isScanning) {
            cameraLifecycle.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        } else {
            cameraLifecycle.release()
        }
    }

    companion object {
        /**
         * バーコード抽選結果の情報
         */
        private const val EXTRA_LOTTERY_RESPONSE = "lottery_response"

        /**
         * フェスティバルIDのキー
         */
        private const val EXTRA_FESTIVAL_ID = "festival_id"

        /**
         * 抽選エラーのキー
         */
        private const val EXTRA_LOTTERY_ERROR = "lottery_error"

        private const val DEFAULT_INDEX: Int = 0
    }
}
