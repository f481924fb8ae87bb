/*
 * Epoxy data-binding model for one row of the anniversary_illust_item layout. It puts a click
 * listener and an illustrations entity into the layout's binding variables. After addTo registers
 * the model with a controller, the bind pass calls one of the two setDataBindingVariables methods:
 * the first sets every variable, and the second sets only what changed against the model that was
 * shown before in the same view. equals and hashCode feed Epoxy's diffing. handlePreBind and
 * handlePostBind check that the public fields were not edited after the model was added.
 */
package app.livestream.epoxy;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class AnniversaryIllustItemModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public WrappedEpoxyModelClickListener onClick;

    public jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel.AnniversaryIllustrationsEntity anniversary;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // A full bind. setVariable returns false when the layout declares no variable with that
        // id, so a layout missing either variable fails here with a message naming it. If the
        // onClick call fails, the anniversary call is never made.
        if(!binding.setVariable(63, this.onClick)) {
            throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(3, this.anniversary)) {
            throw new IllegalStateException("The attribute anniversary was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another class, or null, gives nothing to diff against, so every
        // variable is set.
        if(!(previousModel instanceof AnniversaryIllustItemModel)) {
            this.setDataBindingVariables(binding);
        } else {
            AnniversaryIllustItemModel that = (AnniversaryIllustItemModel)previousModel;
            // For the listener, only a change between null and non-null triggers a rebind, so
            // swapping one non-null listener for another keeps the older one in the view. This
            // matches equals and hashCode, which also look only at whether onClick is null.
            if(this.onClick == null != (that.onClick == null)) {
                binding.setVariable(63, this.onClick);
            }

            // The null-aware check rebinds when the entity differs by equals. The view is also
            // updated when the value goes from null to non-null or back. When both are null, no
            // call is made.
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
        // After the superclass adds the model, this registers it for the state checks that
        // handlePreBind and handlePostBind run later.
        this.addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof AnniversaryIllustItemModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            AnniversaryIllustItemModel that = (AnniversaryIllustItemModel)other;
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
        // Each of the four zero terms multiplies the running value by 31 without adding data.
        // onClick adds only 1 or 0, so two models that differ only in which non-null listener they
        // hold get the same hash, which keeps hashCode in line with equals.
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
        return R.layout.anniversary_illust_item;
    }

    @Override
    public final String toString() {
        return "AnniversaryIllustItemBindingModel_{onClick=" + this.onClick + ", anniversary=" + this.anniversary + "}" + super.toString();
    }

    @Override
    public final void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
        super.unbind(holder);
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel id(long id) {
        // The superclass stores the id, and this model is returned so that calls can be chained.
        super.id(id);
        return this;
    }

}
