/*
 * Shows details of the event being reserved and lets the user continue from there. The shared
 * ReservationRegisterViewModel supplies the arguments and description bound into the layout, and
 * the description is requested only when none is loaded yet. The confirm button of the nested
 * no-account dialog reaches this fragment through an activity-scoped view model, and the fragment
 * answers it by opening ConnectWebViewActivity. The two consumers either advance the registration
 * to ACCOUNT_CHECK on a response or drop an error.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.databinding.DataBindingUtil
import app.databinding.ReservationFormBinding2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservationEventDetailFragment : Fragment(R.layout.fragment_reservation_event_detail) {
    val disposables = CompositeDisposable()

    /**
     * Scoped to the host activity, so the other reservation fragments read and write this same
     * instance.
     */
    val registerViewModel: ReservationRegisterViewModel by activityViewModels()
    private val noGameAccountViewModel: NoGameAccountDialogFragment.NoGameAccountViewModel
            by activityViewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DataBindingUtil.bind<ReservationFormBinding2>(view)!!

        binding.setReservation(registerViewModel.args)

        // A description that is already loaded is bound at once, and no request is made. Otherwise
        // the observer is attached before getEventDetail, so the result reaches the binding when
        // it arrives.
        registerViewModel.reservationDescription.value?.also {
            binding.setFirstText(it.description)
            binding.setSecondText(it.notes)
        } ?: run {
            registerViewModel.reservationDescription.observe(viewLifecycleOwner) {
                binding.setFirstText(it.description)
                binding.setSecondText(it.notes)
            }

            registerViewModel.getEventDetail()
        }

        // The flow has no replay, so a confirm tap is only seen while this view exists. Collection
        // stops when the view is destroyed.
        noGameAccountViewModel.eventFlow.onEach {
            val intent = Intent(
                requireContext().applicationContext, ConnectWebViewActivity::class.java
            )
            startActivity(intent)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The dispatcher checks for a linked game account: with one it emits ACCOUNT_CHECK,
        // without one it shows the no-account dialog.
        binding.actionButton.setOnClickListener(app.dialog2.ClickHandler2(this, 5))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    class NoGameAccountDialogFragment : ReservationPopupDialogFragment {

        private val viewModel: NoGameAccountViewModel by activityViewModels()

        override fun popupViewModel() = viewModel

        /**
         * The no-argument constructor lets the system recreate the dialog. The texts survive
         * because the other constructor stores them in arguments.
         */
        constructor() : super()

        constructor(context: Context) : super(
            R.drawable.icon_caution,
            context.getString(R.string.reservation_message_no_game_account),
            context.getString(R.string.reservation_label_no_game_account_ok),
            context.getString(R.string.reservation_label_no_game_account_cancel)
        )

        class NoGameAccountViewModel : ReservationPopupDialogFragment.ReservationPopupViewModel()
    }

    class AccountCheckResponseConsumer(
        private val owner: ReservationEventDetailFragment
    ) : Consumer<ApiResponse<*>> {
        /**
         * The response is never inspected, so any response passed here moves the registration to
         * ACCOUNT_CHECK.
         */
        override fun accept(response: ApiResponse<*>) {
            owner.registerViewModel.emitStep(
                ReservationRegisterViewModel.RegistrationStep.ACCOUNT_CHECK
            )
        }

    }

    object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // ignore
        }
    }
}
