/*
 * Handles a click on a reservation row. It stores the reservation in the view model, shows the
 * detail dialog and sets a true preference for that reservation. It then clears the row's
 * selection and redraws the whole list.
 */
package app.festival

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

class ReservationInfoHandler(val owner: ReservedListFragment, private val recyclerView: RecyclerView) : Function1<ReservationListItem, Unit> {
    override fun invoke(item: ReservationListItem) {
        // A row without a reservation throws NullPointerException here, before any of the later
        // steps run.
        val resv = item.reservation!!
        owner.viewModel.reservationInfo.value = resv
        ReservationDetailDialog().show(owner.childFragmentManager, "reservation_detail")
        val tfId = resv.timeFrameId
        val resvNum = resv.reservationNumber
        val ctx = owner.requireContext()
        // Store a flag keyed by time frame id and reservation number
        val prefControl = PreferenceManager.getDefaultSharedPreferences(ctx)
        prefControl.edit().putBoolean("${tfId}_${resvNum}", true).apply()
        item.selected = false
        androidx.transition.b0_2.h1(owner.viewModel.reservation)
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
