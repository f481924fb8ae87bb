/*
 * Binds five values into a pose-info row: a formatted caption, a label text, a transition name, a
 * visibility, and an enabled state with an icon tint. Each setter stores its value, sets one bit
 * in dirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose inputs changed. invalidateAll sets the bit that stands for
 * every input, and setVariable routes generic variable ids to the typed setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class PoseInfoBinding extends ReservationInputBinding {

    /**
     * Maps the pose view's id to slot 6 of the seven-slot array that mapBindings fills.
     */
    public static final SparseIntArray idIndexMap;

    static {
        idIndexMap = new SparseIntArray();
        idIndexMap.put(R.id.pose, 6);
    }

    public final TextView poseInfoText;
    /**
     * Bits: 0x1 color, 0x2 selected, 0x4 label, 0x8 index, 0x10 description, 0x20 everything. The
     * -1 start is replaced by 0x20 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    @Override
    public final boolean onFieldChange(final int fieldId, final Object localFieldRef, final int localFieldId) {
        // No observable fields are registered, so there is no change to react to.
        return false;
    }

    @Override
    public final void setIndex(final int index) {
        // setIndex writes the color field, which executeBindings passes as the caption's first
        // format argument.
        this.color = index;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(16);
        this.requestRebind();
    }

    @Override
    public final void setLabel(final String label) {
        this.description = label;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(37);
        this.requestRebind();
    }

    @Override
    public final void setSelected(final boolean selected) {
        this.selected = selected;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(45);
        this.requestRebind();
    }

    @Override
    public final void setDescription(final String description) {
        this.label = description;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(58);
        this.requestRebind();
    }

    @Override
    public final void setColor(final int color) {
        this.index = color;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(68);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the setters' lock, so a bit another thread sets after this
        // point survives for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final int index = this.color;
        final boolean selected = this.selected;
        final String label = this.label;
        final int labelIndex = this.index;
        final String description = this.description;
        final String poseInfo;
        boolean enableSelect = false;
        int iconColor = 0;
        int selectAreaVisibility = 0;
        // 0x29 covers color, index and the full refresh, because the caption is formatted from
        // color and index in that order.
        if ((dirtyFlags & 0x29L) != 0L) {
            poseInfo = nameView.getResources().getString(R.string.label_preview_pose_info, index, labelIndex);
            if ((dirtyFlags & 0x28L) != 0L) {
                // Only an index above 1 enables selection: index 2 enables the row with tint 0,
                // while index 1 disables it.
                enableSelect = (labelIndex > 1);
                if ((dirtyFlags & 0x28L) != 0L) {
                    if (enableSelect) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }
                // The icon is only tinted while selection is disabled.
                iconColor = enableSelect ? 0 : getColorFromResource(iconView, R.color.black_4);
            }
        } else {
            // Null only when no caption input changed, and then nameView is left untouched below.
            poseInfo = null;
        }
        if ((dirtyFlags & 0x22L) != 0L) {
            if ((dirtyFlags & 0x22L) != 0L) {
                dirtyFlags |= (selected) ? 0x800L : 0x400L;
            }
            // GONE rather than INVISIBLE, so an unselected area takes no layout space.
            selectAreaVisibility = (selected) ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(poseInfoText, label);
        }

        if ((dirtyFlags & 0x30L) != 0) {
            androidx.core.view.ViewCompat.setTransitionName(imageView, description);
        }

        if ((dirtyFlags & 0x22L) != 0) {
            rootLayout.setVisibility(selectAreaVisibility);
        }

        // If only 0x1 changed, enableSelect and iconColor keep their defaults, but this block is
        // skipped, so those defaults are never applied.
        if ((dirtyFlags & 0x28) != 0) {
            this.iconView.setImageTintList(android.content.res.ColorStateList.valueOf(iconColor));
            rootLayout.setEnabled(enableSelect);
        }

        if ((dirtyFlags & 0x29) != 0) {
            TextViewBindingAdapter.setText(nameView, poseInfo);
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

    public PoseInfoBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, null, idIndexMap));
    }

    private PoseInfoBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, ((ImageView) bindings[4]), ((AssetImageView) bindings[1]), ((CustomFontTextView) bindings[5]), ((ConstraintLayout) bindings[3]));
        // Clears the tags mapBindings used to find views, then tags the root with this binding so
        // it can be looked up from the view.
        iconView.setTag(null);
        imageView.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        poseInfoText = (TextView) bindings[2];
        poseInfoText.setTag(null);
        nameView.setTag(null);
        rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // 0x20 marks every binding as dirty.
        synchronized (this) {
            this.dirtyFlags = 0x20L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variableRef) {
        // Returns false for ids this layout does not declare; a null for 16, 45 or 68 throws
        // NullPointerException on unboxing.
        switch (variableId) {
            case 16:
                setIndex((Integer) variableRef);
                return true;
            case 45:
                setSelected((Boolean) variableRef);
                return true;
            case 58:
                setDescription((String) variableRef);
                return true;
            case 68:
                setColor((Integer) variableRef);
                return true;
            case 37:
                setLabel((String) variableRef);
                return true;
        }
        return false;
    }
}
