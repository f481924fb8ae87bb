package app.livestream.epoxy;

import binding.LayoutBinding;
import jp.co.zenvanex.skycompass.R;

/**
 * Model with no fields of its own. Equality and hash come only from the superclass, so instances
 * with equal superclass state compare equal.
 */
public final class AnniversarySoundAttensionItemModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    /**
     * No fields, so nothing is set on the binding.
     */
    @Override
    public final void x(LayoutBinding binding) {
    }

    @Override
    public final void y(LayoutBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        if(!(previousModel instanceof AnniversarySoundAttensionItemModel)) {
            return;
        }
    }

    @Override
    public final void a(Object holder, int position) {
        this.s(position, "The model was changed between being added to the controller and being bound.");

    }

    @Override
    public final void b(int position, Object holder) {
        this.s(position, "The model was changed during the bind call.");

    }

    @Override
    public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
        controller.addInternal(this);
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

    /**
     * Only super.hashCode() contributes. Four multiplications by 31 give h * 923521 (31^4),
     * wrapping on int overflow.
     */
    @Override
    public final int hashCode() {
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
    public final void r(Object holder) {
        super.z((com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder)holder);
    }

    /**
     * Assigns id -1 through super.id.
     */
    public final void resetId() {
        super.id(-1L);
    }

    @Override
    public final void r(com.airbnb.epoxy.EpoxyHolder holder) {
        super.z((com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder)holder);
    }

    @Override
    public final com.airbnb.epoxy.EpoxyModel id(long id) {
        super.id(id);
        return this;
    }
}
