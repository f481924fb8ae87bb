package jp.co.zenvanex.skycompass.reservation;

import app.livestream.epoxy.ListItemReservationModel;

/**
 * Keeps the adapter and event together so each bound item can be passed to bindEventModel with
 * both.
 */
public final class ReservationEpoxyBinder {
    public final ReservationListActivity.ReservationListAdapter adapter;
    public final LotteryEvent eventInfo;

    public ReservationEpoxyBinder(final ReservationListActivity.ReservationListAdapter adapter, final LotteryEvent eventInfo) {
        this.adapter = adapter;
        this.eventInfo = eventInfo;
    }

    // Hands a bound list item over to the adapter together with the event it belongs to.
    public final void bindModel(int position, ListItemReservationModel reservationModel, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder bindingHolder) {
        ReservationListActivity.ReservationListAdapter.bindEventModel(this.adapter, this.eventInfo, reservationModel, bindingHolder, position);
    }
}
