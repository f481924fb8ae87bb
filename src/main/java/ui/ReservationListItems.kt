package ui

import app.livestream.epoxy.ListItemReservationLabelModel
import app.livestream.epoxy.ListItemReservationModel
import com.airbnb.epoxy.EpoxyController

/** Epoxy's model DSL for list_item_reservation: builds the model with [block] and adds it. */
inline fun EpoxyController.listItemReservation(block: ListItemReservationModel.() -> Unit) {
    ListItemReservationModel().apply(block).addTo(this)
}

/** Epoxy's model DSL for list_item_reservation_label. */
inline fun EpoxyController.listItemReservationLabel(block: ListItemReservationLabelModel.() -> Unit) {
    ListItemReservationLabelModel().apply(block).addTo(this)
}
