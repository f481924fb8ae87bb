/*
 * Binds seven variables of a button panel to its views: two click listeners, two button texts, an
 * icon and two header strings. Each setter stores its value in a superclass field, sets one bit in
 * dirtyFlags under the object lock and requests a rebind. executeBindings then takes and clears
 * the bits and rewrites only the views whose mask matches. The two button texts together decide
 * which buttons are visible, so a change to either one recomputes the visibility of
 * tertiaryButton, quaternaryButton and buttonGroup. The invalidateAll call in the constructor
 * makes the first pass write every view.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;

public final class ActionButtonsBinding extends ButtonPanelBinding2 {

    /**
     * Maps the id of a view that has no binding expression to its slot in the array that
     * mapBindings fills; the barrier goes to slot 9 of 10.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.barrier_button_top, 9);
    }

    // Dirty flags
    public long dirtyFlags = -1L;
    /**
     * executeBindings sets this group's visibility so that it shows only when label and the value
     * from setSubtitle are both non-null.
     */
    public final Group buttonGroup;

    public ActionButtonsBinding(DataBindingComponent component, View root) {
        // The slot count of 10 covers the root at slot 0, the bound views at 1 to 8 and the
        // barrier at 9; the filled array goes to the private constructor.
        this(component, root, mapBindings(component, root, 10, null, viewIdMap));
    }

    private ActionButtonsBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (Button) views[7], (Button) views[8], (Button) views[4], (Button) views[5],
                (ImageView) views[1], (TextView) views[3], (TextView) views[2]);
        // views without bindings are still type-checked
        Barrier barrierButtonTop = (Barrier) views[9];
        // Clearing these tags removes the layout markers that mapBindings used to locate each
        // view.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.quaternaryButton.setTag(null);
        ((FrameLayout) views[0]).setTag(null);
        this.buttonGroup = (Group) views[6];
        this.buttonGroup.setTag(null);
        this.logo.setTag(null);
        this.titleText.setTag(null);
        this.captionText.setTag(null);
        // Storing the binding under R.id.dataBinding lets the data binding library return this
        // instance for the root view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the initial -1 flags with the full-rebind bit, so the first executeBindings
        // pass writes every view.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Dispatches a generated variable id to its typed setter and returns false for ids this
        // layout does not use; a value of the wrong type throws ClassCastException at the cast.
        switch(variableId) {
            case 70:
                setLabel((String) value);
                return true;
            case 69:
                setOnSecondaryClick((View.OnClickListener) value);
                return true;
            case 60:
                // Id 60 goes to setSubtitle, whose value becomes the text of primaryButton and
                // tertiaryButton.
                setSubtitle((String) value);
                return true;
            case 59:
                setOnPrimaryClick((View.OnClickListener) value);
                return true;
            case 34:
                setIcon((Drawable) value);
                return true;
            case 56:
                // Id 56 goes to setTitle, whose value ends up in titleText.
                setTitle((String) value);
                return true;
            case 83:
                // Id 83 goes to setCaption, whose value ends up in captionText.
                setCaption((String) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setIcon(Drawable icon) {
        // The field is written before the lock is taken; only the flag update is synchronized, and
        // executeBindings reads the field without the lock.
        this.mIcon = icon;
        synchronized(this) {
            // Bit 0x10 selects only the logo image and logo visibility writes.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        // requestRebind schedules a pass rather than running it, so several setter calls made
        // before that pass collapse into one pass that carries all their bits.
        requestRebind();
    }

    @Override
    public final void setTitle(String title) {
        // Stores into mSubtitle, which executeBindings writes to titleText together with its
        // visibility.
        this.mSubtitle = title;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(56);
        requestRebind();
    }

    @Override
    public final void setOnPrimaryClick(View.OnClickListener onPrimaryClick) {
        // Stores into mOnPrimaryClick, which executeBindings attaches to secondaryButton and
        // quaternaryButton.
        this.mOnPrimaryClick = onPrimaryClick;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String subtitle) {
        // Stores into mCaption. Bit 0x4 is part of mask 0x85, so this value also recomputes which
        // buttons are visible.
        this.mCaption = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        requestRebind();
    }

    @Override
    public final void setOnSecondaryClick(View.OnClickListener onSecondaryClick) {
        // Stores into mOnSecondaryClick, which executeBindings attaches to primaryButton and
        // tertiaryButton.
        this.mOnSecondaryClick = onSecondaryClick;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(69);
        requestRebind();
    }

    @Override
    public final void setLabel(String label) {
        this.mLabel = label;
        synchronized(this) {
            // Bit 0x1 is also part of mask 0x85, so a new label recomputes button visibility as
            // well as the texts of secondaryButton and quaternaryButton.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
        requestRebind();
    }

    @Override
    public final void setCaption(String title) {
        // Stores into mTitle, which executeBindings writes to captionText.
        this.mTitle = title;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(83);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Bits by field: 0x1 label, 0x2 onPrimaryClick, 0x4 caption, 0x8 onSecondaryClick, 0x10
        // icon, 0x20 subtitle, 0x40 title, 0x80 full rebind from invalidateAll(). Every mask below includes
        // 0x80, so the first pass after invalidateAll() writes all views.
        long dirtyFlags;
        // Reading and clearing the flags happens in one locked step, so a setter that runs during
        // this pass leaves fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        String label = this.mLabel;
        View.OnClickListener onPrimaryClick = this.mOnPrimaryClick;
        String caption = this.mCaption;
        View.OnClickListener onSecondaryClick = this.mOnSecondaryClick;
        Drawable icon = this.mIcon;
        String subtitle = this.mSubtitle;
        String title = this.mTitle;

        // Mask 0x85 matches a change to label, a change to mCaption or a full rebind. The button
        // visibility below depends on both strings, so either change reevaluates it.
        long labelFlags = dirtyFlags & 0x85L;
        boolean showQuaternary = true;
        boolean labelMissing;
        boolean labelPresent;
        if (labelFlags != 0L) {
            labelMissing = label == null;
            labelPresent = label != null;
            if (labelFlags != 0L) {
                // The extra high bits record which label case was taken: 0x800 when label is null,
                // and 0x2000 and 0x8000 when it is set. The block guarded by mask 0xa800 reads
                // them back.
                dirtyFlags |= labelMissing ? 2048L : 1024L;
            }
            if ((dirtyFlags & 0x85L) != 0L) {
                long captionCheckFlag;
                long groupCheckFlag;
                if (labelPresent) {
                    captionCheckFlag = dirtyFlags | 0x2000L;
                    groupCheckFlag = 32768L;
                } else {
                    captionCheckFlag = dirtyFlags | 0x1000L;
                    groupCheckFlag = 16384L;
                }
                dirtyFlags = captionCheckFlag | groupCheckFlag;
            }
        } else {
            labelMissing = false;
            labelPresent = false;
        }

        long iconFlags = dirtyFlags & 0x90L;
        int logoVisibility;
        if (iconFlags != 0L) {
            boolean hasIcon = icon != null;
            if (iconFlags != 0L) {
                dirtyFlags |= hasIcon ? 524288L : 262144L;
            }
            // A null icon hides the logo with GONE, so it takes no layout space.
            if (!hasIcon) {
                logoVisibility = View.GONE;
            } else {
                logoVisibility = View.VISIBLE;
            }
        } else {
            // When the mask misses, the 0 here means VISIBLE, but it is never applied because the
            // logo write below checks the same mask.
            logoVisibility = 0;
        }

        long subtitleFlags = dirtyFlags & 0xa0L;
        int titleTextVisibility;
        if (subtitleFlags != 0L) {
            boolean hasSubtitle = subtitle != null;
            if (subtitleFlags != 0L) {
                dirtyFlags |= hasSubtitle ? 8388608L : 4194304L;
            }
            // titleText is shown only when the value from setTitle is non-null.
            titleTextVisibility = hasSubtitle ? View.VISIBLE : View.GONE;
        } else {
            titleTextVisibility = 0;
        }

        long titleFlags = dirtyFlags & 0xc0L;
        int captionTextVisibility;
        if (titleFlags != 0L) {
            boolean hasTitle = title != null;
            if (titleFlags != 0L) {
                dirtyFlags |= hasTitle ? 33554432L : 16777216L;
            }
            captionTextVisibility = hasTitle ? View.VISIBLE : View.GONE;
        } else {
            captionTextVisibility = 0;
        }

        boolean hasCaption;
        // This block is entered exactly when the 0x85 block ran, because that block always sets
        // 0x800, or 0x2000 and 0x8000. Here hasCaption equals caption != null, and showQuaternary
        // stays true only when label is set and caption is null.
        if ((dirtyFlags & 0xa800L) != 0L) {
            hasCaption = (dirtyFlags & 0x8800L) != 0L && caption != null;
            if ((0x2000L & dirtyFlags) == 0L || caption != null) {
                showQuaternary = false;
            }
        } else {
            showQuaternary = false;
            hasCaption = false;
        }

        long buttonFlags = dirtyFlags & 0x85L;
        int tertiaryVisibility;
        int quaternaryVisibility;
        int groupVisibility;
        // Worked cases: with label "OK" and caption "Back", only buttonGroup shows. With label
        // "OK" and a null caption, only quaternaryButton shows. With a null label and caption
        // "Back", only tertiaryButton shows. When both are null, all three are hidden.
        if (buttonFlags != 0L) {
            // tertiary button only when there is a caption but no label
            boolean showTertiary = labelMissing && hasCaption;
            // Without a label, neither quaternaryButton nor buttonGroup is shown, whatever the
            // caption.
            if (!labelPresent) {
                showQuaternary = false;
            }
            if (!labelPresent) {
                hasCaption = false;
            }
            if (buttonFlags != 0L) {
                dirtyFlags |= showTertiary ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0x85L) != 0L) {
                dirtyFlags |= showQuaternary ? 512L : 256L;
            }
            if ((dirtyFlags & 0x85L) != 0L) {
                dirtyFlags |= hasCaption ? 2097152L : 1048576L;
            }
            tertiaryVisibility = showTertiary ? View.VISIBLE : View.GONE;
            quaternaryVisibility = showQuaternary ? View.VISIBLE : View.GONE;
            groupVisibility = !hasCaption ? View.GONE : View.VISIBLE;
        } else {
            tertiaryVisibility = 0;
            quaternaryVisibility = 0;
            groupVisibility = 0;
        }

        if ((dirtyFlags & 0x88L) != 0L) {
            // primaryButton and tertiaryButton share the listener from setOnSecondaryClick, so
            // whichever of them is visible behaves the same when clicked.
            this.primaryButton.setOnClickListener(onSecondaryClick);
            this.tertiaryButton.setOnClickListener(onSecondaryClick);
        }
        if ((0x84L & dirtyFlags) != 0L) {
            // The mCaption value is shared as the text of primaryButton and tertiaryButton.
            TextViewBindingAdapter.setText(this.primaryButton, caption);
            TextViewBindingAdapter.setText(this.tertiaryButton, caption);
        }
        if ((0x82L & dirtyFlags) != 0L) {
            // secondaryButton and quaternaryButton share the listener from setOnPrimaryClick and,
            // below, the label text.
            this.secondaryButton.setOnClickListener(onPrimaryClick);
            this.quaternaryButton.setOnClickListener(onPrimaryClick);
        }
        if ((0x81L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryButton, label);
            TextViewBindingAdapter.setText(this.quaternaryButton, label);
        }
        // The visibility of all three conditional views is written together, because each one is
        // derived from the same pair of label and caption.
        if ((0x85L & dirtyFlags) != 0L) {
            this.tertiaryButton.setVisibility(tertiaryVisibility);
            this.quaternaryButton.setVisibility(quaternaryVisibility);
            this.buttonGroup.setVisibility(groupVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0L) {
            // The drawable is set even when it is null, alongside GONE, so a cleared icon leaves
            // no image behind.
            this.logo.setImageDrawable(icon);
            this.logo.setVisibility(logoVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, subtitle);
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            // captionText shows the value from setCaption and is hidden with GONE when that value
            // is null.
            TextViewBindingAdapter.setText(this.captionText, title);
            this.captionText.setVisibility(captionTextVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any remaining bit means a pass is still due, including the initial -1 that exists before
        // the constructor's invalidateAll.
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x80 is in every mask of executeBindings(), so this one bit makes the next pass rewrite
            // everything.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Every field change is reported as unhandled by returning false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
