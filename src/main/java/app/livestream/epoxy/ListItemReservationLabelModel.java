/*
 * Epoxy data-binding model for the list_item_reservation_label layout, holding one text value. The
 * first bind, or a bind after a model of another class, sets the text variable. A later bind
 * against a previous model of this class sets it only if the text changed. equals and hashCode
 * compare the text for Epoxy's diffing. The model exposes two ways to set its id: a chaining
 * id(long) and a void setId.
 */
package app.livestream.epoxy;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class ListItemReservationLabelModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public String text;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // A layout without a variable of this id makes setVariable return false. That is turned
        // into an IllegalStateException naming the text attribute.
        if(!binding.setVariable(81, this.text)) {
            throw new IllegalStateException("The attribute text was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // With no comparable previous model, the text is always bound.
        if(!(previousModel instanceof ListItemReservationLabelModel)) {
            this.setDataBindingVariables(binding);
        } else {
            ListItemReservationLabelModel that = (ListItemReservationLabelModel)previousModel;
            // Rebinding happens only when the text actually differs. If the previous model had "A"
            // and this one has "A", no call is made. If this one has null and the previous had
            // "A", null is pushed to clear the view.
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
        } else if(!(other instanceof ListItemReservationLabelModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            ListItemReservationLabelModel that = (ListItemReservationLabelModel) other;
            // Two models are equal only when the superclass agrees and the texts are equal or both
            // null.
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

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        // The text's hash, or 0 for null, is the last term, so any change in text content is
        // likely to change the hash.
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.list_item_reservation_label;
    }

    @Override
    public final String toString() {
        return "ListItemReservationLabelBindingModel_{text=" + this.text + "}" + super.toString();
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

    /**
     * Has the same effect as id(long) but returns nothing, for callers that use a plain setter.
     */
    public final void setId(long id) {
        super.id(id);
    }
}
