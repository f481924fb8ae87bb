/*
 * Epoxy data-binding model for the anniversary_sound_attension_item layout. It has no model
 * fields, so binding sets no variables, and equality and hashing rest entirely on superclass
 * state. The model is still registered for the state checks that run before and after each bind.
 */
package app.livestream.epoxy;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class AnniversarySoundAttensionItemModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
    }

    /**
     * Both paths end without binding calls. With no fields there is nothing to diff, whatever the
     * previous model was.
     */
    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        if(!(previousModel instanceof AnniversarySoundAttensionItemModel)) {
            return;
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
        } else if(!(other instanceof AnniversarySoundAttensionItemModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Only the superclass hash varies. The four zero terms turn a superclass hash h into h
        // times 31 to the fourth power, wrapping on int overflow.
        int result = super.hashCode();
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.anniversary_sound_attension_item;
    }

    @Override
    public final String toString() {
        return "AnniversarySoundAttensionItemBindingModel_{}" + super.toString();
    }

    @Override
    public final void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    /**
     * Sets the id to -1 through the superclass. Unlike id(long), it returns nothing.
     */
    public final void resetId() {
        super.id(-1L);
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel id(long id) {
        super.id(id);
        return this;
    }
}
