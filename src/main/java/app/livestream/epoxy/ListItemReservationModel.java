/*
 * Epoxy data-binding model for a reservation row in the list_item_reservation layout. It binds an
 * event and a text into the layout, and it hands the bound holder to a ReservationEpoxyBinder. The
 * listener is not a layout variable. It is called from handlePostBind with the position, this
 * model and the holder, after the data-binding variables have been set. equals compares whether
 * the listener is null, plus the event and text by equals. Every bind is wrapped by checks that
 * the fields were not changed after the model was added.
 */
package app.livestream.epoxy;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class ListItemReservationModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public jp.co.zenvanex.skycompass.reservation.LotteryEvent event;
    public String text;
    public jp.co.zenvanex.skycompass.reservation.ReservationEpoxyBinder listener;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // Only event and text are layout variables. The listener is left out here because it is
        // used in handlePostBind instead. A layout missing either variable throws, and text is not
        // attempted if event fails.
        if(!binding.setVariable(27, this.event)) {
            throw new IllegalStateException("The attribute event was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(81, this.text)) {
            throw new IllegalStateException("The attribute text was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of a different class gives no baseline, so both variables are set.
        if(!(previousModel instanceof ListItemReservationModel)) {
            this.setDataBindingVariables(binding);
        } else {
            ListItemReservationModel that = (ListItemReservationModel)previousModel;
            // event is compared with equals, so a different event rebinds.
            if(this.event != null ? !this.event.equals(that.event) : that.event != null) {
                binding.setVariable(27, this.event);
            }

            // The text is rebound when it differs by equals or when exactly one side is null.
            // Equal strings cause no call.
            if(this.text != null) {
                if(!this.text.equals(that.text)) {
                    binding.setVariable(81, this.text);
                }
            } else if(that.text != null) {
                binding.setVariable(81, this.text);
            }

        }
    }

    @Override
    public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder objectToBind, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public final void handlePostBind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder bindingHolder = (com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder)holder;
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        jp.co.zenvanex.skycompass.reservation.ReservationEpoxyBinder listener = this.listener;
        if(listener != null) {
            // The listener receives this model and the holder after the bind. It can therefore
            // work on the already-populated binding for the given position.
            listener.bindModel(position, this, bindingHolder);
        }

        // The check runs after the listener callback, so a listener that edits this model's fields
        // inside bindModel makes it throw.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ListItemReservationModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            ListItemReservationModel that = (ListItemReservationModel)other;
            // Only the listener's presence matters for equality. Two models with different
            // non-null listeners are equal when their event and text match.
            if(this.listener == null != (that.listener == null)) {
                return false;
            } else {
                if(this.event != null ? !this.event.equals(that.event) : that.event != null) {
                    return false;
                } else {
                    if(this.text != null) {
                        if(!this.text.equals(that.text)) {
                            return false;
                        }
                    } else if(that.text != null) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // The hash order is listener, then event, then text, with listener and event as 1 or 0,
        // which stays consistent with their equality.
        result = 31 * result + (this.listener != null ? 1 : 0);
        // These zero terms carry no data but still scale the result by 31 between the listener
        // term and the event term.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (this.event != null ? 1 : 0);
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);

        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_reservation;
    }

    @Override
    public final String toString() {
        return "ListItemReservationBindingModel_{event=" + this.event + ", text=" + this.text + "}" + super.toString();
    }

    @Override
    public final void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

}
