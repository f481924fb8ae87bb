/*
 * Epoxy data-binding model for a row of the anniversary_list_item layout, carrying a click
 * listener and an anniversary entity. The controller adds it through addTo and then binds it. The
 * bind sets both layout variables, or, when the previous model in the view was also of this class,
 * only the variables that changed. equals and hashCode define when Epoxy treats two models as the
 * same content. The pre-bind and post-bind hooks verify that neither public field was changed once
 * the model was added.
 */
package app.livestream.epoxy;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class AnniversaryListItemModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public WrappedEpoxyModelClickListener onClick;
    public jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel.AnniversaryEntity anniversary;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // The variables are set in order: the listener first, then the entity. A layout that lacks
        // either variable stops the bind with an IllegalStateException instead of leaving the view
        // half-filled.
        if(!binding.setVariable(63, this.onClick)) {
            throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(3, this.anniversary)) {
            throw new IllegalStateException("The attribute anniversary was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // Without a previous model of this class there is no baseline, so the full bind runs.
        if(!(previousModel instanceof AnniversaryListItemModel)) {
            this.setDataBindingVariables(binding);
        } else {
            AnniversaryListItemModel that = (AnniversaryListItemModel)previousModel;
            // Only the listener's presence is compared. Going from a listener to null, or from
            // null to a listener, rebinds it, but a different non-null listener is not pushed.
            if(this.onClick == null != (that.onClick == null)) {
                binding.setVariable(63, this.onClick);
            }

            // The entity is rebound when equals reports a difference or when exactly one side is
            // null. For example, a null previous entity with a non-null new one rebinds, while two
            // equal entities cause no call.
            if(this.anniversary != null) {
                if(!this.anniversary.equals(that.anniversary)) {
                    binding.setVariable(3, this.anniversary);
                }
            } else if(that.anniversary != null) {
                binding.setVariable(3, this.anniversary);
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
        // This ties the model to the check that makes handlePreBind and handlePostBind throw if a
        // field changes after this point.
        this.addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof AnniversaryListItemModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            AnniversaryListItemModel that = (AnniversaryListItemModel)other;
            if(this.onClick == null != (that.onClick == null)) {
                return false;
            } else {
                if(this.anniversary != null) {
                    if(!this.anniversary.equals(that.anniversary)) {
                        return false;
                    }
                } else if(that.anniversary != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The four zero terms only scale the superclass hash by 31 each time. The listener
        // contributes 1 or 0, and the entity contributes its own hash or 0, so models that are
        // equal by equals hash alike.
        int result = super.hashCode();
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (this.onClick != null ? 1 : 0);
        result = 31 * result + (this.anniversary != null ? this.anniversary.hashCode() : 0);
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.anniversary_list_item;
    }

    @Override
    public final String toString() {
        return "AnniversaryListItemBindingModel_{onClick=" + this.onClick + ", anniversary=" + this.anniversary + "}" + super.toString();
    }

    @Override
    public final void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel id(long id) {
        // Delegates to the superclass and returns this model for chaining.
        super.id(id);
        return this;
    }
}
