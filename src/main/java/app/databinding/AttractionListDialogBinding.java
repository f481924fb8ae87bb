/*
 * Binding for the attraction-list dialog that shows a title built from the attraction group's name
 * and makes the action button dismiss the dialog. Each setter stores its value, ORs in a dirty bit
 * (1 for the group, 2 for the dialog) and requests a rebind. executeBindings() takes and clears
 * the flags under the lock and writes only the views whose bits are set. Bit 4 is the full pass
 * started by invalidateAll(), and it is the only pass that attaches the click listener;
 * onIndexClick() reads the current dialog when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.callback.IndexedClickListener;
import app.festival.AttractionListDialog;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;

public final class AttractionListDialogBinding extends AttractionListBaseBinding implements IndexedClickListener.IndexClickCallback {
    /**
     * Maps recycler_view to slot 3 of the array mapBindings() fills; slots 0 to 2 are the root
     * LinearLayout, the title and the button, taken by cast in the constructor.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts with every bit set, until the constructor's invalidateAll() replaces it with 4.
     */
    public long mDirtyFlags = -1L;
    public final IndexedClickListener dismissListener;

    static {
        AttractionListDialogBinding.viewIds.put(R.id.recycler_view, 3);
    }

    public AttractionListDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array, one entry for each slot from 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, AttractionListDialogBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private AttractionListDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (Button) bindings[2]);

        // Clearing the tags removes the layout markers mapBindings() used to locate these views.
        this.titleView.setTag(null);
        this.actionButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // Tagging the root with this binding under R.id.dataBinding lets it be fetched back from
        // the view.
        root.setTag(R.id.dataBinding, this);

        // Built after the base constructor and before invalidateAll(), so the listener exists when the first
        // pass attaches it.
        this.dismissListener = new IndexedClickListener(this, 1);

        this.invalidateAll();
    }

    @Override
    public final void onIndexClick(int index) {
        // Reading the field once into a local means a dialog that is null at click time makes the
        // click do nothing.
        AttractionListDialog dialogValue = this.dialog;
        if (dialogValue != null) {
            dialogValue.dismiss();
        }
    }

    @Override
    public final void executeBindings() {
        long data;
        synchronized (this) {
            data = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GetFestivalResponse.AttractionGroupResponse attractionGroupValue = this.attractionGroup;
        String attractionListDialogTitle = null;

        // 5 covers bit 1 (new group) and bit 4 (full pass). For example, after only setDialog(),
        // data is 2 and 2 & 5 is 0, so the title is left alone.
        long dirtyBits = data & 5L;
        if (dirtyBits != 0) {
            // A null group leaves the name null, and that null is still passed as the format
            // argument.
            if (attractionGroupValue != null) {
                attractionListDialogTitle = attractionGroupValue.getName();
            }
            attractionListDialogTitle = this.titleView.getResources().getString(R.string.message_dialog_attraction_list_title, attractionListDialogTitle);
        }

        if(dirtyBits != 0L) {
            TextViewBindingAdapter.setText(this.titleView, attractionListDialogTitle);
        }

        // setDialog() changes no view, because onIndexClick() reads the dialog field when clicked,
        // so the listener only needs attaching on a full pass.
        if ((data & 4L) != 0L) {
            this.actionButton.setOnClickListener(this.dismissListener);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier setter bits are dropped; bit 4 alone still makes
            // the title and the button be rewritten.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
       return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unrecognised ids return false, which tells the caller the variable does not belong to
        // this layout.
        if (5 == variableId) {
            this.setAttractionGroup((GetFestivalResponse.AttractionGroupResponse) variable);
        }
        else if (21 == variableId) {
            this.setDialog((AttractionListDialog) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setAttractionGroup(GetFestivalResponse.AttractionGroupResponse attractionGroup) {
        this.attractionGroup = attractionGroup;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Id 5 is the same id that setVariable() routes to this setter.
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

    @Override
    public final void setDialog(AttractionListDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Id 21 matches the id that setVariable() routes to setDialog().
        this.notifyPropertyChanged(21);
        this.requestRebind();
    }

}
