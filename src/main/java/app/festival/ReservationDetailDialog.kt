/*
 * Builds a reservation detail dialog from the activity-scoped FestivalViewModel2's
 * reservationInfo, copying derived texts into a FestivalViewModel shared with the parent fragment
 * and binding that model to the layout. The texts cover the called-time range, an active or
 * inactive notice chosen by status, the reservation number, the earliest calling time frame on the
 * festival day and any delay. The shared model's action LiveData then drives dismissal, in one
 * case after emitting a promotion reload. Without reservation info the dialog dismisses at once.
 */
package app.festival

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.databinding.DialogReservationDetailBinding
import app.festival.FestivalViewModel.MyCodeAction.CLOSE as AlertCloseAction
import app.festival.FestivalViewModel.MyCodeAction.SHOW_MYCODE as AlertCodeDetailAction
import app.festival.FestivalViewModel as ReservationDetailViewModel
import app.types.AppUtils
import app.types.AppUtils.Companion.parseDate
import util.formatCalendar
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.ReservationResponse.Status
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.TimeFrameResponse
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Locale
import java.util.TimeZone

class ReservationDetailDialog : DialogFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private val festivalViewModel: FestivalViewModel2 by activityViewModels()
    /**
     * Scoped to the parent fragment, so the dialog must be shown as a child fragment or
     * requireParentFragment throws.
     */
    private val reservationViewModel: ReservationDetailViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogReservationDetailBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )

        festivalViewModel.reservationInfo.value?.let {
            reservationViewModel.titleText.value = it.attractionName
            reservationViewModel.subtitleText.value = it.attractionThumbnailUrl

            // 呼び出し時間
            reservationViewModel.buttonText.value =
                parseDate(it.startAt)?.let { date ->
                    val calledDateText = date.formatCalendar(getString(R.string.message_called_time1))
                    // An unparsable start gives an empty prefix, and the end part is still
                    // appended from the parsed end date.
                    calledDateText }.orEmpty() +
                          getString(R.string.message_called_time2,
                    parseDate(it.endAt))

            // Only the four waiting and calling statuses count as active; every other status gets
            // the inactive notice.
            reservationViewModel.noticeText.value = getString(when (it.getStatus()) {
                Status.WAITING, Status.WAITING_DELAYED,
                Status.CALLING, Status.CALLING_DELAYED ->
                    R.string.message_reservation_detail_active
                else ->
                    R.string.message_reservation_detail_inactive
            })

            reservationViewModel.hintText.value = it.reservationNumber.toString()

            // マイコードのメンテナンス中フラグ（フェス情報が無い場合は false）
            reservationViewModel.loading.value = festivalViewModel.festival.value?.isMyCodeMaintenance ?: false

            // フェス開催日（フェス情報が無い場合は null）
            val date : Calendar? = festivalViewModel.festival.value?.let { data ->
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
                // The formatter uses the calendar's Tokyo zone, so the day parses to Tokyo
                // midnight rather than to the device zone's midnight.
                calendar.time = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = calendar.timeZone }.parse(data.festivalDate)
                calendar
            }

            // 予約の開始日がフェス開催日と同じか
            val validPeriod : Boolean = parseDate(it.startAt)?.let { compare ->
                AppUtils.isSameDate(compare, date)
            } ?: false

            // 開催日の受付時間帯のうち最も早いものを表示
            reservationViewModel.errorText.value = if (validPeriod) {

                // Keeps frames whose parsed start falls on the festival day, sorts them by raw
                // startAt and takes the first one; with no such frame the no-calling-time text is
                // shown.
                it.acceptableTimeFrames.filter { filter ->
                    parseDate(filter.startAt)?.let { AppUtils.isSameDate(it, date) } ?: false
                }.sortedWith(StartTimeComparator()).getOrNull(0)?.let { timeFrame ->

                    getString(R.string.message_calling_time, parseDate(timeFrame.startAt))

                } ?: getString(R.string.message_no_calling_time)

            } else {
                // Reached whenever the reservation's start is unparsable or falls on a different
                // day from the festival.
                getString(R.string.message_calling_out_of_date)
            }

            // 遅延時間が１以上の場合表示
            reservationViewModel.footerText.value = if (validPeriod && it.delayMinutes > 0) {
                // For example, a delay of 15 minutes on the festival day shows this message, while
                // a delay of 0 leaves the footer empty.
                getString(R.string.message_delayed_time, it.delayMinutes)
            } else {
                String()
            }

            // The binding gets its model only on this path; otherwise the dialog has already been
            // dismissed.
            binding.viewModel = reservationViewModel

        } ?: dismiss()

        // CLOSE only dismisses. SHOW_MYCODE first launches the reload emit in the activity-scoped
        // view model's scope, so the emit is not cancelled by the dismissal. Any other value,
        // including null, is ignored.
        reservationViewModel.action.observe(this) {
            when (it) {
                AlertCloseAction -> dismiss()
                AlertCodeDetailAction -> {
                    festivalViewModel.viewModelScope.launch {
                        festivalViewModel.reloadPromotionChannel.emit(Unit)
                    }
                    dismiss()
                }
            }
        }

        // このダイアログでは使わない部分を隠す
        binding.statusLayout.visibility = View.GONE
        binding.noteLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.GONE

        return AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the action keeps LiveData from handing the last action to the next observer and
        // closing a new dialog right away.
        reservationViewModel.action.value = null
    }

    class StartTimeComparator : Comparator<TimeFrameResponse> {
        override fun compare(o1: TimeFrameResponse, o2: TimeFrameResponse): Int {
            // compareValues orders by the values' natural order, with nulls first, not by parsed
            // dates.
            return compareValues(o1.startAt, o2.startAt)
        }
    }

}
