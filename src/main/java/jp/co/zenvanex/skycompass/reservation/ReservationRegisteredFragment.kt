/*
 * Shows the finished reservation and leaves the flow either through the action button or through
 * the back key, and both call finishRegistration on the activity-shared view model.
 */
package jp.co.zenvanex.skycompass.reservation

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.databinding.DataBindingUtil
import app.databinding.ReservationButtonBinding
import jp.co.zenvanex.skycompass.R

class ReservationRegisteredFragment : Fragment(R.layout.fragment_reservation_registerd) {

    val viewModel: ReservationRegisterViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to the view lifecycle, so the override ends when the view is destroyed. While it is
        // registered, it replaces the default back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            viewModel.finishRegistration()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding = DataBindingUtil.bind<ReservationButtonBinding>(view)!!

        binding.setReservation(viewModel.args)

        binding.actionButton.setOnClickListener {
            viewModel.finishRegistration()
        }
    }
}
