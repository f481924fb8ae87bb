/*
 * Binds the reservation args and up to three requested choices from the registration summary into
 * the layout, each shown as a numbered wish block labelled from eventChoices. The confirm button
 * is enabled only while the agreement box is checked. Each completeEvent emission collected while
 * the view exists moves the view model to the FINISH step.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.databinding.DataBinderMapperImpl
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.ReservationFormBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.reservation.ReservationRegisterViewModel.RegistrationStep
import jp.co.zenvanex.skycompass.reservation.ReservationRequestBody.RequestSelection
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationConfirmFragment : Fragment(R.layout.fragment_reservation_confirm) {
    val viewModel: ReservationRegisterViewModel by activityViewModels()
    /**
     * Cleared rather than disposed in onDestroyView, so it can still take subscriptions after the
     * view is recreated.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBinderMapperImpl().getDataBinder(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_reservation_confirm) as ReservationFormBinding
        binding.setReservation(viewModel.args)

        // Throws IllegalStateException with this message if the result, summary or request list is
        // null; an empty list passes here and then throws IndexOutOfBoundsException at
        // requests[0].
        val requests = checkNotNull(viewModel.registrationResult.value?.buildSummary()?.requests) {
            "no requests found."
        }

        binding.setTitleText(formatWish(1, requests[0]))
        // The second and third requests are optional: with only two requests, for example, the
        // message text is set to null.
        binding.setSubtitleText(requests.getOrNull(1)
            ?.let { formatWish(2, it) })
        binding.setMessageText(requests.getOrNull(2)
            ?.let { formatWish(3, it) })
        // The dispatcher posts the choices; its success emits completeEvent, which shows FINISH.
        binding.confirmButton.setOnClickListener(app.dialog2.ClickHandler(this, 5))
        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.confirmButton.isEnabled = isChecked
        }

        // Collected in the view's lifecycle scope, so collection ends when the view is destroyed
        // and starts again when the view is recreated.
        viewModel.completeEvent
            .onEach { viewModel.emitStep(RegistrationStep.FINISH) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Looks up each selected id among the eventChoices options to get its label. A null
     * eventChoices or option list gives an empty label, but a present list with no matching id
     * makes first throw NoSuchElementException.
     */
    private fun formatWish(i: Int, selection: RequestSelection): String {
        val details = viewModel.eventChoices.value
        val dateText = details?.requestDates?.first { it.optionId == selection.dateId }?.optionText ?: ""
        val timeSlotText = details?.requestTimes?.first { it.optionId == selection.timeId }?.optionText ?: ""
        val countText = details?.requestCounts?.first { it.optionId == selection.countId }?.optionText ?: ""

        // trimIndent drops the blank first and last lines and the 12-space common indent; detail
        // lines keep their leading full-width space because it lies past that indent.
        return """
            ■第${i}希望
            　希望日：${dateText}
            　希望時間枠：${timeSlotText}
            　希望人数：${countText}
        """.trimIndent()
    }
}
