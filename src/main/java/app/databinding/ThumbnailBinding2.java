/*
 * Binds a LiveData drawable, an icon and a caption string into two image views and a text view.
 * Each setter stores its value, sets its dirty bit and requests a rebind. The LiveData is also
 * registered in slot 0, so its later emissions reach onFieldChange, which sets the same bit.
 * executeBindings takes and clears the bits under the lock and pushes only the changed values,
 * with 0x8 standing for a full refresh.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ThumbnailBinding2 extends ImageTextBinding {

    /**
     * Bits: 0x1 imageSource, 0x2 text, 0x4 icon, 0x8 everything; -1 holds only until the
     * constructor's invalidateAll sets 0x8.
     */
    public long dirtyFlags = -1L;

    @Override
    public final boolean onFieldChange(final int fieldId, final Object localFieldRef, final int localFieldId) {
        androidx.lifecycle.LiveData<?> changedSource = null;
        boolean handleResult = false;
        switch (fieldId) {
            // Slot 0 is the one setImageSource registers; an emission marks the image dirty, and
            // returning true asks for a rebind, while other ids return false.
            case 0:
                changedSource = (androidx.lifecycle.LiveData<?>) localFieldRef;
                if (localFieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                    }
                    handleResult = true;
                }
                break;
        }
        return handleResult;
    }

    @Override
    public final void setIcon(final Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(35);
        this.requestRebind();
    }

    @Override
    public final void setText(final String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(48);
        this.requestRebind();
    }

    @Override
    public final void setImageSource(final androidx.lifecycle.LiveData<Drawable> imageSource) {
        // Registering before storing moves slot 0's observation to the new LiveData, so the old
        // source's emissions stop marking this binding dirty.
        updateLiveDataRegistration(0, imageSource);
        this.imageSource = imageSource;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(55);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String text = this.text;
        final Drawable icon = this.icon;
        final androidx.lifecycle.LiveData<Drawable> imageSource = this.imageSource;
        final Drawable imageSourceAndroidDatLiveDataValue;
        // The value is read only when the image or full-refresh bit is set, and it is the current
        // value at bind time; a null imageSource yields null, which clears firstImageView.
        imageSourceAndroidDatLiveDataValue = ((dirtyFlags & 0x9L) != 0L)
                ? ((imageSource != null) ? imageSource.getValue() : null) : null;

        if ((dirtyFlags & 0x9) != 0) {
            this.firstImageView.setImageDrawable(imageSourceAndroidDatLiveDataValue);
        }

        // 0xc means icon or full refresh; 0xa below means text or full refresh.
        if ((dirtyFlags & 0xcL) != 0) {
            this.secondImageView.setImageDrawable(icon);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.captionView, text);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public ThumbnailBinding2(DataBindingComponent dataBindingComponent, View view) {
        // Four views and no id map: slot 0 is the root ConstraintLayout, 1 the icon view, 2 the
        // caption, 3 the LiveData image view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, null, null));
    }

    private ThumbnailBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, ((ImageView) bindings[3]), ((ImageView) bindings[1]), ((CustomFontTextView) bindings[2]));
        this.firstImageView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.secondImageView.setTag(null);
        this.captionView.setTag(null);
        // Tags the root with this binding so it can be looked up from the view, then schedules the
        // first full bind.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // 0x8 marks every binding as dirty.
        synchronized (this) {
            this.dirtyFlags = 0x8L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variableRef) {
        // Returns false for ids this layout does not declare; a value of the wrong type throws
        // ClassCastException.
        switch (variableId) {
            case 48:
                setText((String) variableRef);
                return true;
            case 35:
                setIcon((Drawable) variableRef);
                return true;
            case 55:
                setImageSource((androidx.lifecycle.LiveData<Drawable>) variableRef);
                return true;
        }
        return false;
    }
}
