/*
 * Shows the announced result from the view model shared with the host activity and binds it to the
 * layout. It wires the buttons only when the result holds win information.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.databinding.ReservationBindingBase2
import jp.co.zenvanex.skycompass.R

/**
 * リザベ当落フラグメント(発表結果)
 */
class ReservationResultConfirmFragment : Fragment(R.layout.fragment_reservation_result_confirm) {
    /**
     * Scoped to the activity, so the sibling result fragments share this instance.
     */
    val viewModel by activityViewModels<ReservationResultViewModel>()
    private lateinit var binding: ReservationBindingBase2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ReservationBindingBase2.bind(view)
        binding.reservation = viewModel
        // The value is read once, at view creation. If it is null, the buttons get no listeners,
        // and a later update does not add them.
        val winInfo = viewModel.reservationResult.value?.winInfo
        if (winInfo != null ) {
            binding.container.setOnClickListener {
                // The container opens the reservation list screen.
                startActivity(Intent(context, ReservationListActivity::class.java))
            }
            binding.secondaryButton.setOnClickListener(ReservationResultLinkListener(winInfo, this))
            // The ID button copies the win's game user ID to the clipboard (action 10).
            view.findViewById<View>(R.id.button_win_id)
                .setOnClickListener(app.livestream.epoxy.ViewActionClickListener(10, this, winInfo))
            binding.primaryButton.setOnClickListener {
                // Ends the host activity. This does nothing if the fragment is no longer attached.
                activity?.finish()
            }
        }
    }
}
