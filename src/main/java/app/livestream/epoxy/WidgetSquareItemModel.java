/*
 * Epoxy data-binding model for a square tile in the widget_square_item layout, showing a bitmap
 * with a click listener. The full bind sets both layout variables. The diffing bind sets the
 * listener only on a change between null and non-null, and sets the bitmap only when it differs by
 * equals. equals and hashCode follow the same rules, so Epoxy treats a tile as changed only when
 * one of those comparisons differs. The bind hooks throw if either field is reassigned after the
 * model was added.
 */
package app.livestream.epoxy;

import android.graphics.Bitmap;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class WidgetSquareItemModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public WrappedEpoxyModelClickListener onClick;

    public Bitmap bitmap;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // The listener is bound before the bitmap. If the layout lacks either variable,
        // setVariable returns false and the bind stops with an exception naming the attribute.
        if(!binding.setVariable(63, this.onClick)) {
            throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(9, this.bitmap)) {
            throw new IllegalStateException("The attribute bitmap was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // Without a previous model of this class, both variables are pushed.
        if(!(previousModel instanceof WidgetSquareItemModel)) {
            this.setDataBindingVariables(binding);
        } else {
            WidgetSquareItemModel that = (WidgetSquareItemModel)previousModel;
            // A new non-null listener replacing an old non-null one is not rebound. Only going to
            // or from null triggers setVariable for the listener.
            if(this.onClick == null != (that.onClick == null)) {
                binding.setVariable(63, this.onClick);
            }

            // Bitmaps are compared with equals, so replacing one bitmap with another rebinds it.
            if(this.bitmap != null ? !this.bitmap.equals(that.bitmap) : that.bitmap != null) {
                binding.setVariable(9, this.bitmap);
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
        } else if(!(other instanceof WidgetSquareItemModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            WidgetSquareItemModel that = (WidgetSquareItemModel)other;
            // Listener identity is ignored here. Only whether each side has a listener is
            // compared, in line with the diffing bind.
            if(this.onClick == null != (that.onClick == null)) {
                return false;
            } else {
                // Bitmaps are compared with equals, so a changed image makes the models differ.
                return this.bitmap != null ? this.bitmap.equals(that.bitmap) : that.bitmap == null;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (this.onClick != null ? 1 : 0);
        // The bitmap contributes only 1 or 0 rather than its own hash. Equal bitmaps therefore
        // always hash alike, and any two non-null bitmaps add the same term.
        result = 31 * result + (this.bitmap != null ? 1 : 0);
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.widget_square_item;
    }

    @Override
    public final String toString() {
        return "WidgetSquareItemBindingModel_{onClick=" + this.onClick + ", bitmap=" + this.bitmap + "}" + super.toString();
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
