/*
 * Binds a caption text view and an icon image view inside a ConstraintLayout root. Two variables
 * drive it: a label string and an integer count. Each setter stores its value, ORs one bit into
 * dirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and writes only the values whose bits are set. Bit 1 marks the count, bit 2 the label, and
 * bit 4, set by invalidateAll, forces both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class CaptionIconBinding extends CountLabelBinding {

    /**
     * Four guideline views with no binding expression get fixed slots 3 to 6 in the array built by
     * mapBindings. The constructor reads only slots 0 to 2.
     */
    public static final SparseIntArray sparseIds;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 4, so
     * hasPendingBindings reports work from the start.
     */
    public long dirtyFlags = -1L;

    public final CustomFontTextView captionView;

    public final ImageView iconView;

    static {
        sparseIds = new SparseIntArray();

        sparseIds
            .put(R.id.guideline_text_start, 3);
        sparseIds
            .put(R.id.guideline_horizontal_text_center, 4);
        sparseIds
            .put(R.id.guideline_horizontal_icon_center, 5);
        sparseIds
            .put(R.id.guideline_vertical_icon_center, 6);
    }

    public CaptionIconBinding(DataBindingComponent bindingComponent, View bindingRoot) {
        // mapBindings fills a 7-slot array: the root, caption and icon in slots 0 to 2, and the
        // guidelines in the slots given by sparseIds.
        this(bindingComponent, bindingRoot, mapBindings(bindingComponent, bindingRoot, 7, null, sparseIds));
    }

    // the views are mapped before the super constructor runs
    private CaptionIconBinding(DataBindingComponent bindingComponent, View bindingRoot, Object[] bindings) {
        super(
            bindingComponent,
            bindingRoot
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        captionView = (CustomFontTextView) bindings[1];
        captionView.setTag(null);
        iconView = (ImageView) bindings[2];
        iconView.setTag(null);
        bindingRoot.setTag(R.id.dataBinding, this);
        // Marks everything dirty so the first executeBindings fills both the caption and the icon.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String mLabel;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during
            // execution leaves its bit for the next pass rather than losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int resId = 0;
        Integer mCount = this.mCount;
        mLabel = this.mLabel;

        // Mask 5 is the count bit or the full-refresh bit. For example, after setCount alone the
        // flags are 1: 1 & 5 = 1 updates the icon, while 1 & 6 = 0 leaves the caption untouched.
        if ((dirtyFlags & 5L) != 0L) {
            // safeUnbox turns a null count into 0. The count itself is then passed to
            // setImageResource as the resource id.
            resId = safeUnbox(mCount);
        }

        // Mask 6 is the label bit or the full-refresh bit.
        if ((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(captionView, mLabel);
        }

        if ((dirtyFlags & 5L) != 0L) {
            iconView.setImageResource(resId);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean result = false;
        // Id 77 takes an Integer and id 78 a String. Any other id changes nothing and returns
        // false.
        if (77 == variableId) {
            setCount((Integer) value);
            result = true;
        } else if (78 == variableId) {
            setLabel((String) value);
            result = true;
        }
        return result;
    }

    @Override
    public final void setCount(Integer value) {
        this.mCount = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(77);
        requestRebind();
    }

    @Override
    public final void setLabel(String value) {
        this.mLabel = value;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(78);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
