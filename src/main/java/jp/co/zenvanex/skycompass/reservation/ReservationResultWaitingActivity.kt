/*
 * Loads a reservation event's detail from the API and shows up to three requested slots, the
 * lottery result time and notes, after the starting intent hands over the event under the "event"
 * extra. The call's success fills the data-bound layout. A failure either opens an error activity
 * or shows ErrorDialogFragment. The dialog and the activity share one view model, so any value
 * emitted on its resultFlow finishes the activity. The subscription lives in a CompositeDisposable
 * that is cleared in onDestroy.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.EditFormBinding
import app.festival.BackgroundRequestCall
import app.push.ClickDispatcher
import util.formatCalendar
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationResultWaitingActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_CODE = 0
        /**
         * trimIndent removes only the shared leading indent, so the full-width spaces stay as
         * inner indentation; slotNumber 2 yields a "■第2希望" heading over three detail lines.
         */
        private fun formatSlotText(slotNumber: Int, slot: ReservationEventDetailResponse.RequestSlot) = """
            ■第${slotNumber}希望
            　希望日：${slot.requestDate}
            　希望時間枠：${slot.requestTime}
            　希望人数：${slot.requestCount}
        """.trimIndent()
    }

    private lateinit var binding: EditFormBinding
    /**
     * Same class as the dialog's activityViewModels, so both resolve to one instance in this
     * activity's store.
     */
    private val viewModel: ErrorDialogFragment.ErrorDialogViewModel by viewModels()
    private val disposables = CompositeDisposable()
    lateinit var event: LotteryEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reservation_wating_result)

        // パラメータを受け取る
        event = intent.getParcelableExtra("event") ?: throw IllegalStateException("")

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        binding.confirmButton.setOnClickListener(ClickDispatcher(this, 2))

        // Collected in lifecycleScope, so collection ends with the activity.
        viewModel.resultFlow
            .onEach {
                finish()
            }
            .launchIn(lifecycleScope)

        Api.call(
            BackgroundRequestCall(
                this,
                9
            )
        )
            .doOnSubscribe { binding.setEditable(true) }
            .doOnEach { binding.setEditable(false) }
            .subscribe(
                {
                    with(it.body as ReservationEventDetailResponse) {
                        binding.setTitle(reservationThumbnailUrl)
                        binding.setErrorText(reservationEventName)
                        // getOrNull gives null past the list's end, so two requests leave the
                        // third field null.
                        binding.setSubtitle(requests.getOrNull(0)?.let { formatSlotText(1, it) })
                        binding.setDescription(requests.getOrNull(1)?.let { formatSlotText(2, it) })
                        binding.setPlaceholder(requests.getOrNull(2)?.let { formatSlotText(3, it) })
                        // The result time comes from the intent's event, not from the API
                        // response.
                        val resultStart = event.resultStart
                        val formatted = resultStart.formatCalendar("M月d日(E) H:mm")
                        binding.setLabel("""
                            本イベントの抽選結果は<blue_1>$formatted</blue_1>より、
                            グラパス内RESERVATION
                            「結果発表中」から確認できます。
                        """.trimIndent())
                        binding.setHint(notes)
                    }
                },
                {
                    // Only an ApiException flagged isNeedTransition opens the error activity;
                    // anything else shows a dialog with the throwable's message or the fallback
                    // text.
                    if ((it as? ApiException)?.isNeedTransition == true) {
                        (it as ApiException).openErrorActivity(this)
                    } else {
                        val message = it.message ?: "不明なエラーが発生しました。"
                        ErrorDialogFragment(message).show(supportFragmentManager, null)
                    }
                }
            ).addTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the callbacks from reaching the binding once the activity is
        // destroyed.
        disposables.clear()
    }

    class ErrorDialogFragment : ReservationPopupDialogFragment {
        private val viewModel: ErrorDialogViewModel by activityViewModels()
        constructor(message: String) : super(R.drawable.icon_caution, message, null, "閉じる")
        /**
         * The fragment manager calls this no-arg constructor when it recreates the dialog.
         */
        constructor() : super()
        class ErrorDialogViewModel : ReservationPopupViewModel()
        override fun popupViewModel(): ReservationPopupViewModel = viewModel
    }
}
