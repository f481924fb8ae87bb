/*
 * Concrete binding that puts a bitmap and a click listener on one image view inside a square
 * frame. Setting either variable stores it, sets its bit and requests a rebind. executeBindings
 * clears the flags under the lock and only touches the image or the listener whose mask is hit.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.SquareFrameLayout;

import androidx.databinding.DataBindingComponent;

/**
 * Image inside a SquareFrameLayout. There are two variables, thumbnail (id 9, bit 0x1) and click
 * listener (id 63, bit 0x2). Bit 0x4 from invalidateAll() forces both to be written.
 */
public final class SquareImageBinding extends ThumbnailBinding {

    public long mDirtyFlags = -1L;

    public SquareImageBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots with no include and no id map: both the frame and the image view are found by
        // their binding tags, which are then cleared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private SquareImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        ((SquareFrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown ids return false and change nothing. A value of the wrong type throws
     * ClassCastException, while null is stored and later written as it is.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            this.thumbnail = (Bitmap) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(9);
            requestRebind();
        }
        else if (63 == variableId) {
            this.clickListener = (View.OnClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(63);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No observable fields are registered, so there is never a field change to report.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Bitmap thumbnail = this.thumbnail;
        View.OnClickListener clickListener = this.clickListener;

        // Example: after a new listener only 0x2 is set, which hits 0x6 but not 0x5, so the
        // listener is replaced and the bitmap is left alone. A null listener clears the click
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.imageView.setImageBitmap(thumbnail);
        }
    }
}
