/*
 * Shows the user's app ID and a QR code built from that ID and the current server time, and keeps
 * the festival reservation data current while the screen is open. Reservation data arrives from
 * the intent and later from reloads, which each app-wide notification triggers. Every reservation
 * change goes through one observer that saves reminders, shows a dialog per newly added
 * reservation and stores the data as the activity result. The tutorial appears on resume until its
 * finish event stores a per-festival flag. All Rx subscriptions go into one CompositeDisposable,
 * which onDestroy clears.
 */
package jp.co.zenvanex.skycompass.festival

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityMyCodeBinding
import app.dialog.TutorialAssetImageFragment
import app.festival.ButtonTouchListener
import app.festival.FestivalDetailViewModel
import app.festival.FestivalReminderScheduler
import app.festival.ReservationCreatedDialog
import app.livestream.epoxy.BaseActivity
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.ActivityUtils.getMainApplication as getApplication
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.Date
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MyCodeActivity : BaseActivity() {
    companion object {
        const val INIT = 0

        /**
         * Builds a 200 ms alpha animation; fillAfter keeps the final alpha, so a fade to 0 leaves
         * the view transparent after the animation ends.
         */
        fun createFadeAnimation(fromAlpha: Float, toAlpha: Float): AlphaAnimation {
            val anim = AlphaAnimation(fromAlpha, toAlpha)
            anim.duration = 200
            anim.fillAfter = true
            return anim
        }
    }

    val festivalViewModel: FestivalDetailViewModel by viewModels()
    private val tutorialViewModel: TutorialAssetImageFragment.TutorialViewModel by viewModels()

    lateinit var binding: ActivityMyCodeBinding
    private val disposables = CompositeDisposable()
    /**
     * Filled in onCreate with the two footprint image views; dismissQrCode stops and hides every
     * entry.
     */
    val footprintViews: ArrayList<ImageView> = arrayListOf()
    /**
     * dismissQrCode disposes both this and pollDisposable and sets them back to null, so disposing
     * twice is harmless.
     */
    var refreshDisposable: Disposable? = null
    var pollDisposable: Disposable? = null
    /**
     * Last reservation snapshot, used as the baseline for finding newly added reservations.
     */
    private var reservation: GetFestivalReservationResponse? = null
    /**
     * Brightness that dismissQrCode writes back to the window.
     */
    var defaultBrightness = 0.5f
    lateinit var buttonSpreadAnim: Animation

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setups view models
        festivalViewModel.setFestivalId(intent.getIntExtra("festival_id", 0))
        // The snapshot is copied from the same intent value before observing, so the first
        // emission of the unchanged data differs from it by nothing and opens no dialogs.
        festivalViewModel.reservation.value = intent.getParcelableExtra("reservation")
        reservation = festivalViewModel.reservation.value
        festivalViewModel.festival.value = intent.getParcelableExtra("festival")
        festivalViewModel.reservation.observe(this) {
            when (it) {
                null -> {
                }
                else -> {
                    FestivalReminderScheduler.saveReservation(it, this)

                    // 前回の予約データに無い予約だけを通知する
                    reservation?.let { orgReservation ->
                        val reservations = it.reservations
                        // A null old list counts as empty, so every current reservation counts as
                        // new.
                        val orgReservations = orgReservation.reservations ?: emptyList()
                        // List minus drops every element equal to one in the old list: old [A, B]
                        // and new [A, B, C] give [C], so one dialog.
                        val matchedReservations = reservations - orgReservations
                        matchedReservations.forEach { reservationResponse ->
                            festivalViewModel.reservationInfo.value = reservationResponse

                            val dialog = ReservationCreatedDialog()
                            dialog.show(supportFragmentManager, "reservation_created")
                        }
                    }
                    // The baseline moves forward only after the diff, so the next emission is
                    // compared against this data.
                    reservation = it
                    // 結果を返す
                    val intent = Intent()
                    intent.putExtra("reservation", it)
                    // The caller receives the latest reservation data in the result intent even
                    // though the result code is RESULT_CANCELED.
                    setResult(RESULT_CANCELED, intent)
                }
            }
        }

        // load bind from xml
        binding = ActivityMyCodeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // set toolbar
        ActivityUtils.setupToolbar(this)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        footprintViews.add(binding.footprint1)
        footprintViews.add(binding.footprint2)

        // IDを表示する
        val string = getString(R.string.label_grapass_id, getApplication(this).applicationData.settings.appUserId)
        binding.textId.text = string

        // 通知を受信して予約データを再取得する
        MainApplication.instance.notificationSubject.subscribe {
            reloadReservations()
        }.addTo(disposables)

        // タッチリスナ
        val listener = ButtonTouchListener(this, 0)
        binding.buttonMycode.setOnTouchListener(listener)

        // アニメーションの設定
        buttonSpreadAnim = AnimationUtils.loadAnimation(this, R.anim.button_spread)

        // ボタン類アニメーション
        binding.buttonMycodeEffect.startAnimation(buttonSpreadAnim)

        // クリックリスナ
        binding.buttonCancel.setOnClickListener {
            dismissQrCode()
        }

        // チュートリアル終了を記録する
        tutorialViewModel.finishEvents.onEach {
            val applicationData = getApplication(this@MyCodeActivity).applicationData
            val festivalId = festivalViewModel.festivalId
            applicationData.settings.store.putBoolean2("tutorial_festival_2019_mycode_flags_$festivalId", true)
        }.launchIn(lifecycleScope)
    }

    /**
     * チュートリアル表示
     */
    private fun showTutorial() {
        // Does nothing if the festival, its reserved data or its tutorial image list is null.
        festivalViewModel.festival.value?.reserved?.myCodeTutorialImages?.let {
            TutorialAssetImageFragment().show(supportFragmentManager, it, "")
        }
    }

    /**
     *  QRコードを生成する
     */
    fun generateQrCode() {
        val appUserId = getApplication(this).applicationData.settings.appUserId
        val realTimeNow: Date = getApplication(this).serverDate.realTimeNow
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        val timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        sdf.timeZone = timeZone
        // The server-corrected time is formatted in Tokyo time, for example as
        // yyyy-MM-ddTHH:mm:ss+0900, so the text does not depend on the device time zone.
        val currentTime = sdf.format(realTimeNow)
        val qrDataList: List<String> = listOf(appUserId, currentTime)
        // The payload is the user ID, a comma, then the timestamp.
        val qrText = qrDataList.joinToString(separator = ",")
        // Level H lets a scanner recover the code with about 30% of it damaged; a margin of 4
        // keeps a quiet zone of four modules around the symbol.
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 4
        )
        val bitMatrix: BitMatrix = try {
            // With a requested size of 0 by 0, ZXing returns the matrix at its smallest natural
            // size, one cell per module plus the margin.
            MultiFormatWriter().encode(
                qrText,
                BarcodeFormat.QR_CODE,
                0,
                0,
                hints
            )
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions are wrapped, so callers only have to handle WriterException.
            throw WriterException(e)
        }

        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)
        val black = Color.BLACK
        val white = Color.WHITE

        for (y in 0 until height) {
            // The pixels are stored row by row: with width 33, cell (2, 1) goes to index 33 + 2 =
            // 35.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) black else white
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        // Scales to the view's current size, so qrImage must already be laid out with a non-zero
        // size; with filtering off, module edges stay sharp.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            binding.qrImage.width,
            binding.qrImage.height,
            false
        )
        binding.qrImage.setImageBitmap(scaledBitmap)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_help, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_help -> {
                showTutorial()
            }
        }
        // The help item falls through to the superclass, and its return value is what this method
        // returns.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the notification subscription, the reload calls and any lottery result
        // calls still running.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // チュートリアル表示
        val settings = getApplication(this).applicationData.settings
        val festivalId = festivalViewModel.festivalId
        val keyPrefix = "tutorial_festival_2019_mycode_flags"
        var finished = true
        if (keyPrefix.isNotEmpty()) {
            // With a default of false, the tutorial shows on every resume until the finish flag
            // for this festival is stored.
            finished = settings.store.getBoolean("${keyPrefix}_$festivalId", false)
        }
        if (!finished) {
            showTutorial()
        }
    }

    /**
     * QRコード表示を終了する
     */
    fun dismissQrCode() {
        val anim = createFadeAnimation(1f, 0f)
        binding.qrImage.startAnimation(anim)
        // Stops the pending refresh and poll work along with the fade-out.
        refreshDisposable?.dispose()
        refreshDisposable = null
        pollDisposable?.dispose()
        pollDisposable = null

        footprintViews.forEach {
            val drawable = it.drawable
            (drawable as? AnimationDrawable)?.stop()
            it.visibility = View.INVISIBLE
        }

        val anim2 = createFadeAnimation(1f, 0f)
        binding.progressRingRing.startAnimation(anim2)

        // 画面の輝度を戻す
        val window = window
        // The window attributes are changed on a copy and then assigned back, so the new
        // brightness takes effect.
        val attrs = window.attributes
        attrs.screenBrightness = defaultBrightness
        window.attributes = attrs
    }

    /**
     * 予約データ再読み込み
     */
    fun reloadReservations() {
        Api.call<GetFestivalReservationResponse> { api ->
            api.getFestivalReservations(festivalViewModel.festivalId)
        }.subscribe({
            // A response without a body ends the handler with no change.
            val reservationResponse = it.body ?: return@subscribe
            // Setting the value runs the reservation observer from onCreate, which shows the
            // dialogs and updates the result.
            festivalViewModel.reservation.value = reservationResponse
            festivalViewModel.lotteries.value?.lotteries?.let { responseLotteries ->
                val result = responseLotteries.filter { lottery ->
                    lottery.isWin
                }
                // Fetches the result of each winning lottery separately and hands it to the result
                // and error consumers; each subscription goes into disposables.
                result.forEach { lotteryResponse ->
                    val disposable = Api.call { api ->
                        api.getLotteriesResult(lotteryResponse.lotteryId, emptyMap())
                    }.subscribe(
                        MyCodeLotteryResultConsumer(this@MyCodeActivity),
                        MyCodeErrorConsumer(this@MyCodeActivity)
                    )
                    disposable.addTo(disposables)
                }
            }
        }, {
            // A failed reload is only logged with its cause chain; the data on screen stays as it
            // was.
            CrashLogger.logWithCauses(this.javaClass, it)
        }).addTo(disposables)
    }
}
