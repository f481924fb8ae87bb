/*
 * Binds a layout with an icon image, a badge image and a text label to three variables: a LiveData
 * of drawables, a plain drawable and a string. The LiveData is registered as observed field 0, so
 * a value change arrives through onFieldChange, marks bit 1 and leads to a rebind that reads its
 * current value; the other two change only through their setters. executeBindings takes and clears
 * the dirty bits under the lock and updates just the views whose masks overlap them.
 */
package app.databinding;

import androidx.lifecycle.LiveData;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class ProfileImageBinding extends ImageTextBinding2 {
    /**
     * Bits: 1 icon source, 2 label text, 4 badge drawable, 8 full rebind set by invalidateAll.
     */
    public long dirtyFlags = -1L;

    public ProfileImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, all filled from tagged views since no id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    // The views are mapped once and handed to the superclass constructor.
    private ProfileImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                (ImageView) bindings[3],
                (ImageView) bindings[1],
                (CustomFontTextView) bindings[2]);

        iconView.setTag((Object) null);
        ConstraintLayout mainLayout = (ConstraintLayout) bindings[0];
        mainLayout.setTag((Object) null);
        badgeView.setTag((Object) null);
        labelView.setTag((Object) null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void setIcon(@Nullable Drawable icon) {
        this.iconDrawable = icon;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(35);
        this.requestRebind();
    }

    @Override
    public final void setIconUrlText(@Nullable String iconUrlText) {
        this.iconUrl = iconUrlText;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(48);
        this.requestRebind();
    }

    @Override
    public final void setIconSource(@Nullable LiveData<Drawable> iconSource) {
        // Registers the source as observed field 0, the only localFieldId onFieldChange() reacts to, before
        // the field is replaced.
        this.updateLiveDataRegistration(0, iconSource);
        this.iconSource = iconSource;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(55);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String iconUrl = this.iconUrl;
        Drawable iconDrawable = this.iconDrawable;
        LiveData<Drawable> iconSource = this.iconSource;
        // Masks: 10 is label text or full rebind, 12 is badge or full rebind, and 9 below is icon
        // source or full rebind.
        long urlBit = 10L & dirtyFlags;
        long dirtyBit = 12L & dirtyFlags;
        long bitShift = dirtyFlags & 9L;
        // A null source yields a null drawable, which clears the icon view; getValue is read only
        // when bit 1 or 8 is set.
        Drawable icon = bitShift != 0L && iconSource != null ? iconSource.getValue() : null;

        if (bitShift != 0L) {
            this.iconView.setImageDrawable(icon);
        }

        if (dirtyBit != 0L) {
            this.badgeView.setImageDrawable(iconDrawable);
        }

        if (urlBit != 0L) {
            TextViewBindingAdapter.setText(this.labelView, iconUrl);
        }


    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        // Ids 48, 35 and 55 match the ids each setter passes to notifyPropertyChanged; any other
        // id returns false.
        boolean variableSet = true;
        if (48 == variableId) {
            setIconUrlText((String)value);
        } else if (35 == variableId) {
            setIcon((Drawable)value);
        } else {
            if (55 != variableId) {
                variableSet = false;
            } else {
                setIconSource((LiveData)value);
            }
        }

        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only field 0, the icon source, is observed.
        if (localFieldId != 0) {
            return false;
        }

        LiveData source = (LiveData) object;
        // Only a change reported with field id 0 marks bit 1 and returns true, which makes the
        // base class request a rebind; other ids return false and nothing is redrawn.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }

        return changed;
    }
}
