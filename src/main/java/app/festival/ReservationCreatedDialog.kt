/*
 * Shows the reservation held in the shared FestivalViewModel2: a thumbnail, the attraction name
 * with its call time, and a subtitle that depends on whether the reservation was already entered.
 * If no reservation info is present, the dialog dismisses itself at once; the click listener also
 * dismisses it.
 */
package app.festival

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.databinding.TextActionBinding
import jp.co.zenvanex.skycompass.R
import util.formatCalendar
import util.parseDate

class ReservationCreatedDialog : DialogFragment() {
    private val viewModel by activityViewModels<FestivalViewModel2>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: TextActionBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_reservation_created,
                null,
                false)

        viewModel.reservationInfo.value?.let {
            binding.setUrl(it.attractionThumbnailUrl)
            binding.setSubtitle(when (it.isEntered) {
                true -> getString(R.string.message_reservation_used)
                // Not yet entered: the created message and a line break, then the notes in blue_1.
                // The span runs from the length before the notes were appended to the end.
                false -> SpannableStringBuilder().apply {
                    append(getString(R.string.message_reservation_created)).append(System.lineSeparator())

                    val s = length
                    append(getString(R.string.message_reservation_notes))
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.blue_1)), s, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            })

            // If the start time does not parse, title1 is empty and only the second part of the
            // title is shown.
            val title1 = it.startAt.parseDate()?.formatCalendar(getString(R.string.message_called_time1)) ?: ""
            // The parsed end time, which may be null, is passed as the format argument of
            // message_called_time2.
            val title2 = title1 + getString(R.string.message_called_time2, it.endAt.parseDate())
            binding.setTitle("""
                |${it.attractionName}
                |$title2
                """.trimMargin())
            binding.setChecked(it.isEntered)
            binding.setOnClick(View.OnClickListener {
                dismiss()
            })
        } ?: dismiss()

        return AlertDialog.Builder(activity).setView(binding.root).setCancelable(true).create()
    }
}
