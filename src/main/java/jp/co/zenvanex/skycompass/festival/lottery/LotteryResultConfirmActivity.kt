/*
 * Shows a lottery result from a GetLotteriesResultResponse taken from the launching Intent.
 * onCreate copies its fields into the data-bound view model, and shows or hides the notes, image,
 * divider and per-seat rows from it. A view-model event starts a background API call; success
 * shows a seat-cancelled dialog, and an ApiException shows an error dialog. Back navigation
 * returns to MapActivity's lottery tab.
 */
package jp.co.zenvanex.skycompass.festival.lottery

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.click.ActionClickListener
import app.click.ClickDispatcher
import app.databinding.CountLabelBinding
import app.databinding.ReservationDetailBinding2
import app.festival.BackgroundRequestCall
import app.festival.SpanFormatter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetLotteriesResultResponse
import jp.co.zenvanex.skycompass.festival.MapActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.festival.barcode.LotteryResultConfirmViewModel
import app.festival.barcode.SeatCancelledDialogFragment
import androidx.databinding.DataBindingUtil
import app.types.AppUtils

/**
 * 抽選結果確認画面Activity.
 */
class LotteryResultConfirmActivity : AppCompatActivity() {

    /**
     * Both this delegate and ViewModelProvider(this) in onCreate look up the same class under the
     * default key in this activity's store, so the values posted to the binding's detail reach the
     * seat observer below.
     */
    private val viewModel by viewModels<LotteryResultConfirmViewModel>()
    private val disposables = CompositeDisposable()
    /**
     * Read from the Intent in onCreate, and false when the extra is absent; it decides whether the
     * map is asked to refresh its lottery tab.
     */
    private var transitionFromList = false

    /**
     * マップ画面の抽選タブを開く.
     */
    fun openMapTab() {
        val intent = Intent(this, MapActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing MapActivity
        // and delivers this intent to it without recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("toLotteryTab", true)
        // A screen opened from the list (true) sends false, so the tab is not refreshed.
        intent.putExtra("refreshLotteryTab", !transitionFromList)
        startActivity(intent)
    }

    /**
     * super is not called, so back always leads to the map's lottery tab.
     */
    override fun onBackPressed() {
        openMapTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder = DataBindingUtil.setContentView<ReservationDetailBinding2>(this, R.layout.activity_lottery_result_confirm)
        binder.setLifecycleOwner(this)
        binder.setDetail(ViewModelProvider(this).get(LotteryResultConfirmViewModel::class.java))
        // The response is required; without it onCreate stops with IllegalStateException.
        val lotteryInfo: GetLotteriesResultResponse = intent.getParcelableExtra("get_lotteries_result_response")
            ?: throw IllegalStateException("lottery info is not set.")
        transitionFromList = intent.getBooleanExtra("transitionFromList", false)
        binder.detail?.let { detail ->
            detail.barcodeCode.postValue(lotteryInfo.bannerUrl)
            detail.barcodeCodes.postValue(lotteryInfo.seats)
            detail.dateText.postValue(detail.app.getString(R.string.lottery_result_term_indicator,
                AppUtils.parseDate(lotteryInfo.eventStartAt), AppUtils.parseDate(lotteryInfo.eventEndAt)))
            detail.pendingCodeSlots.postValue(lotteryInfo.meetingAtName)
            detail.resultSlots.postValue(detail.app.getString(
                R.string.label_reservation_called_time2, AppUtils.parseDate(lotteryInfo.meetingStartAt)))
            detail.hintText.postValue(lotteryInfo.eventName)
            detail.statusText.postValue(lotteryInfo.eventAtName)
            // The exchange period needs both ends, so if either is null or empty the text is
            // blank; this check is also what lets the !! calls below succeed.
            if (TextUtils.isEmpty(lotteryInfo.exchangeStartAt) || TextUtils.isEmpty(lotteryInfo.exchangeEndAt)) {
                detail.errorText.postValue("")
            } else {
                detail.errorText.postValue(detail.app.getString(R.string.lottery_result_term_indicator,
                    AppUtils.parseDate(lotteryInfo.exchangeStartAt!!), AppUtils.parseDate(lotteryInfo.exchangeEndAt!!)))
            }
            detail.messageText.postValue(SpanFormatter(detail.app).formatText(lotteryInfo.notes ?: ""))
            lotteryInfo.lotteryMemberCodes.forEach { memberCode ->
                detail.messageSlots.add(memberCode)
            }
            // A null canCancelSeats counts as false.
            detail.visibilityFlag.postValue(lotteryInfo.canCancelSeats ?: false)
        }
        val isNotesEmpty = TextUtils.isEmpty(lotteryInfo.notes)
        val isBadgeImageEmpty = TextUtils.isEmpty(lotteryInfo.notesImage)
        // The section hides only when both the notes text and the image are empty; with only an
        // image it stays visible while noteView hides.
        binder.statusView.visibility = if (isNotesEmpty && isBadgeImageEmpty) View.GONE else View.VISIBLE
        binder.noteView.visibility = if (isNotesEmpty) View.GONE else View.VISIBLE
        with(binder.badgeImage) {
            if (isBadgeImageEmpty) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                imagePath = lotteryInfo.notesImage
            }
        }
        // A null seats list counts as empty and hides the divider.
        val bottomDividerVisible = !lotteryInfo.seats.isNullOrEmpty()
        binder.bottomDivider.visibility = if (bottomDividerVisible) View.VISIBLE else View.GONE
        setSupportActionBar(binder.toolbar)
        binder.headerLayout.setOnClickListener(ClickDispatcher(this, 16))
        binder.bodyLayout.setOnClickListener(ActionClickListener(this, 14))
        binder.actionLayout.removeAllViews()
        // 座席ごとに番号画像付きのビューを追加する
        viewModel.barcodeCodes.observe(this) {
            it?.forEachIndexed { idx, seat ->
                val inflater = LayoutInflater.from(this)
                val view = DataBindingUtil.inflate<CountLabelBinding>(
                    inflater, R.layout.view_lottery_seat_number, null, false, null)
                // The name comes from the 1-based seat position: index 0 gives
                // img_lottery_seat_num_01 and index 2 gives img_lottery_seat_num_03; getIdentifier
                // returns 0 when no drawable has that name.
                val numId = resources.getIdentifier("img_lottery_seat_num_0" + (idx + 1),
                    "drawable", packageName)
                view.setLabel(seat)
                view.setCount(numId)
                binder.actionLayout.addView(view.root)
            }
        }
        viewModel.events.onEach {
            // Each event starts a new call with the same response, and its Disposable joins
            // disposables so that onDestroy can dispose it.
            Api.call(BackgroundRequestCall(lotteryInfo, 1))
                .subscribe({
                    SeatCancelledDialogFragment().show(supportFragmentManager, null)
                }, { e ->
                    (e as? ApiException)?.showSimpleDialog(this, supportFragmentManager)
                })
                .addTo(disposables)
        }.launchIn(lifecycleScope)
        val window = window
        val params = window.attributes
        val original = params.screenBrightness
        // 1.0f is the top of the 0 to 1 window brightness range; assigning the params back to
        // window.attributes applies the change.
        params.screenBrightness = 1.0f
        window.attributes = params
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every pending call so that its callbacks cannot show dialogs after the activity
        // is gone.
        disposables.clear()
    }
}
