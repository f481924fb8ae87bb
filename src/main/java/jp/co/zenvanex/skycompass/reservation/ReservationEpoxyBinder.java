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
    public final void onModelBound(int position, com.airbnb.epoxy.t_2 model, Object holder) {
        // These casts assume only ListItemReservationModel items and their matching holders reach
        // here; anything else throws ClassCastException.
        ListItemReservationModel reservationModel = (ListItemReservationModel) model;
        com.airbnb.epoxy.i_2.a_2 bindingHolder = (com.airbnb.epoxy.i_2.a_2) holder;
        ReservationListActivity.ReservationListAdapter.bindEventModel(this.adapter, this.eventInfo, reservationModel, bindingHolder, position);
    }
}
