/*
 * Epoxy data-binding model for a chat row in the chat_item_text layout, holding a single message
 * string. A full bind pushes the message into the layout. A rebind against a previous model of
 * this class pushes it only when the text differs. equals and hashCode compare the message so that
 * Epoxy's diffing notices new text. The state checks around each bind throw if message is
 * reassigned after the model was added.
 */
package app.livestream.epoxy;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.R;

public final class ChatItemTextModel extends com.airbnb.epoxy.DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder> {

    public String message;

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding) {
        // setVariable returns false when the layout has no variable with this id. The bind then
        // fails with a message naming the missing attribute, rather than showing an empty row.
        if(!binding.setVariable(56, this.message)) {
            throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type, or none at all, means the view may hold unrelated
        // data, so the message is set unconditionally.
        if(!(previousModel instanceof ChatItemTextModel)) {
            this.setDataBindingVariables(binding);
        } else {
            ChatItemTextModel that = (ChatItemTextModel)previousModel;
            // The message is rebound when the string content differs or when exactly one side is
            // null. If the old and new messages are equal strings, the view is left untouched.
            if(this.message != null) {
                if(!this.message.equals(that.message)) {
                    binding.setVariable(56, this.message);
                }
            } else if(that.message != null) {
                binding.setVariable(56, this.message);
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
        // The model is registered for the checks in handlePreBind and handlePostBind, which
        // compare its state at bind time against its state when it was added.
        this.addWithDebugValidation(controller);
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ChatItemTextModel)) {
            return false;
        } else if(!super.equals(other)) {
            return false;
        } else {
            ChatItemTextModel that = (ChatItemTextModel)other;
            // String content decides equality, with two null messages counting as equal.
            if(this.message != null) {
                if(!this.message.equals(that.message)) {
                    return false;
                }
            } else if(that.message != null) {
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
        // The message contributes its string hash, or 0 when null, after the superclass hash and
        // four zero terms have each been multiplied by 31.
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        return result;
    }

    @Override
    public final int getDefaultLayout() {
        return R.layout.chat_item_text;
    }

    @Override
    public final String toString() {
        return "ChatItemTextBindingModel_{message=" + this.message + "}" + super.toString();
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
