/*
 * Data binding for a popup dialog with a content area, an image, and cancel and OK buttons. It
 * maps five views from the layout and passes them to the parent binding in the order the parent's
 * constructor expects. It binds no variables, so it tracks only a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class PopupDialogBinding extends ButtonPanelBinding {

    public static final SparseIntArray viewIdMap;

    public long mDirtyFlags = -1L;
    
    public PopupDialogBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 5, null, viewIdMap));
    }

    // Receives the views mapped from the layout.
    private PopupDialogBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot order differs from the argument order: the buttons are slots 3 and 4, the image 2,
        // the content layout 1 and the root frame 0.
        super(component, view, (Button) bindings[3], (Button) bindings[4], (AssetImageView) bindings[2],
                (LinearLayout) bindings[1], (FrameLayout) bindings[0]);
        // Clears the tag on contentFrame after mapping. The binding itself is then stored on the
        // root view under R.id.dataBinding.
        this.contentFrame.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    static {
        viewIdMap = new SparseIntArray();
        PopupDialogBinding.viewIdMap.put(R.id.popup_contents, 1);
        // The image id is taken from the com.unity3d.player R class, unlike the other ids.
        PopupDialogBinding.viewIdMap.put(com.unity3d.player.R.id.image, 2);
        PopupDialogBinding.viewIdMap.put(R.id.button_cancel, 3);
        PopupDialogBinding.viewIdMap.put(R.id.button_ok, 4);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing to bind, so a pass only resets the flag.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Flag 1 makes hasPendingBindings return true until the requested pass runs
        // executeBindings.
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        // Returns true for any id without storing the value.
        return true;
    }
}
