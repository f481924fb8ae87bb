/*
 * Binds one title string to a text view inside an app bar layout that also holds a collapsing
 * toolbar, a header image, a toolbar and a recycler view. setTitle stores the string, sets dirty
 * bit 1 and asks for a rebind. executeBindings takes and clears the dirty mask under the lock,
 * then writes the title when bit 1 or the full-refresh bit 2 is set. The constructor maps ten view
 * slots, passes five of them to the superclass, and calls invalidateAll so the first pass fills
 * the title.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class AppBarBinding extends EpoxyScreenBinding {
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so every bit is set until invalidateAll() in the constructor replaces it with
     * 2.
     */
    public long dirtyFlags = -1L;

    @Override
    public final void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // 49 is the same id that setVariable() routes to this setter.
        notifyPropertyChanged(49);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.mTitle;
        // Mask 3 is bit 1 (title changed) plus bit 2 (full refresh), so either one rewrites the
        // text.
        if ((flags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    public AppBarBinding(DataBindingComponent component, View view) {
        // Ten slots: indexes 2 to 9 are located through viewsWithIds, and 0 and 1 are the root
        // layout and the title view.
        this(component, view, mapBindings(component, view, 10, null, viewsWithIds));
    }

    private AppBarBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (AppBarLayout) bindings[2], (LinearLayout) bindings[8], (CustomFontTextView) bindings[1], (EpoxyRecyclerView) bindings[7], (Toolbar) bindings[6]);
        // These locals are only cast, which checks each view's type, and they are not kept.
        CollapsingToolbarLayout collapsing = (CollapsingToolbarLayout) bindings[3];
        ImageView headerImageView = (ImageView) bindings[4];
        TextView notesButtonText = (TextView) bindings[9];
        CustomFontTextView toolbarTitle = (CustomFontTextView) bindings[5];
        this.titleView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under the dataBinding key, so code holding the view
        // can reach the binding.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Any id other than 49 returns false and leaves the title unchanged.
        if (49 == variableId) {
            setTitle((String) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or invalidateAll() until executeBindings() clears the
            // mask.
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    static {
        // Maps view ids to binding slots 2 to 9; the title entry takes its id from a different R
        // class than the others.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_bar, 2);
        viewsWithIds.put(R.id.collapsing, 3);
        viewsWithIds.put(R.id.headerImageView, 4);
        viewsWithIds.put(com.unity3d.player.R.id.title, 5);
        viewsWithIds.put(R.id.tool_bar, 6);
        viewsWithIds.put(R.id.recycler_view, 7);
        viewsWithIds.put(R.id.button_livestream_notice, 8);
        viewsWithIds.put(R.id.notes_button_text, 9);
    }
}
