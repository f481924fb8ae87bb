/*
 * Concrete form binding for a request and result screen. Eight string and boolean variables are
 * pushed into text views, an image view, two visibility groups and an included progress layout.
 * Each setter stores its value, ORs in one dirty bit and requests a rebind. executeBindings copies
 * and clears the bits under the lock, writes only the views whose mask shares a bit with them,
 * then always runs the included binding. hasPendingBindings and invalidateAll also forward to the
 * included layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.c1_2;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class RequestResultBinding extends EditFormBinding {

    /**
     * The 22 here must match the slot count passed to mapBindings in the constructor, because every
     * index used below must be under 22.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(22);
    /**
     * Maps view ids to slots 11 to 21. mapBindings fills slots 0 to 9 from the views' binding
     * tags, and slot 10 from the include declared in the static block.
     */
    public static final SparseIntArray VIEW_INDEXES;

    /**
     * All bits start set, so hasPendingBindings reports true before the constructor finishes.
     */
    public long mDirtyFlags = -1L;
    public final AssetImageView thumbnailImage;
    public final Group requestGroup;
    public final Group resultGroup;
    public final TextView notesText;

    static {
        // The include is attached to slot 0, the root layout. Its binding lands in slot 10, which
        // the constructor hands to the superclass as the included progress binding.
        INCLUDES.setIncludes(0, new String[] {"view_touch_guard_progress"},
            new int[] {10},
            new int[] {R.layout.view_touch_guard_progress});
        VIEW_INDEXES = new SparseIntArray();
        VIEW_INDEXES.put(R.id.tool_bar, 11);
        VIEW_INDEXES.put(R.id.guide_content_start, 12);
        VIEW_INDEXES.put(R.id.guide_content_end, 13);
        VIEW_INDEXES.put(R.id.image_thumbnail, 14);
        VIEW_INDEXES.put(R.id.text_label_request, 15);
        VIEW_INDEXES.put(R.id.divider_1, 16);
        VIEW_INDEXES.put(R.id.divider_2, 17);
        VIEW_INDEXES.put(R.id.text_label_result, 18);
        VIEW_INDEXES.put(R.id.text_label_notes, 19);
        VIEW_INDEXES.put(R.id.bottom_background, 20);
        VIEW_INDEXES.put(R.id.button_next, 21);
    }

    public RequestResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, INCLUDES, VIEW_INDEXES));
    }

    private RequestResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[21]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (Toolbar) bindings[11]
            , (ViewBinderBase2) bindings[10]
            );
        View bottomBackground = (View) bindings[20];
        View divider1 = (View) bindings[16];
        View divider2 = (View) bindings[17];
        Guideline guideContentEnd = (Guideline) bindings[13];
        Guideline guideContentStart = (Guideline) bindings[12];
        FrameLayout imageThumbnail = (FrameLayout) bindings[14];
        CustomFontTextView labelNotes = (CustomFontTextView) bindings[19];
        TextView labelRequest = (TextView) bindings[15];
        TextView labelResult = (TextView) bindings[18];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.thumbnailImage = (AssetImageView) bindings[1];
        this.thumbnailImage.setTag(null);
        this.requestGroup = (Group) bindings[4];
        this.requestGroup.setTag(null);
        this.resultGroup = (Group) bindings[6];
        this.resultGroup.setTag(null);
        this.notesText = (TextView) bindings[9];
        this.notesText.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.hintView.setTag(null);
        this.errorView.setTag(null);
        this.labelView.setTag(null);
        // the included progress layout reports to this binding
        if (contentBinding != null) {
            setContainedBinding(contentBinding);
        }
        root.setTag(R.id.dataBinding, this);
        // This call leaves only bit 0x200 set. Every mask in executeBindings() contains 0x200, so the first pass
        // writes every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit, contained in each mask tested in executeBindings() (for example
                // 0x202 and 0x240). The included binding is reset as well.
                mDirtyFlags = 512L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, since executeBindings runs
        // it through executeBindingsOn.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Unknown ids return false with no side effects. Id 14 unboxes a Boolean, so null there
     * throws, and a value of the wrong type throws ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setPlaceholder((String) variable);
        }
        else if (73 == variableId) {
            setDescription((String) variable);
        }
        else if (14 == variableId) {
            setEditable((Boolean) variable);
        }
        else if (83 == variableId) {
            setErrorText((String) variable);
        }
        else if (61 == variableId) {
            setHint((String) variable);
        }
        else if (88 == variableId) {
            setLabel((String) variable);
        }
        else if (74 == variableId) {
            setSubtitle((String) variable);
        }
        else if (82 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value, sets its own bit, then calls notifyPropertyChanged with its variable id and requestRebind. The
     * bits are: description 0x2, hint 0x4, title 0x8, editable 0x10, caption 0x20, subtitle 0x40,
     * error 0x80, label 0x100.
     */
    @Override
    public final void setPlaceholder(String Caption) {
        // Variable id 72; the value is kept in actionText and reaches titleView under mask 0x220.
        this.actionText = Caption;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(72);
        requestRebind();
    }
    @Override
    public final void setDescription(String Description) {
        // Id 73; shown in subtitleView, and its nullness also decides the request group's
        // visibility.
        this.descriptionText = Description;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        requestRebind();
    }
    @Override
    public final void setEditable(boolean Editable) {
        // Id 14; it drives only the visibility of the included layout's root, under mask 0x210.
        this.editable = Editable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }
    @Override
    public final void setErrorText(String Error) {
        this.errorText = Error;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(83);
        requestRebind();
    }
    @Override
    public final void setHint(String Hint) {
        this.hintText = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(61);
        requestRebind();
    }
    @Override
    public final void setLabel(String Label) {
        this.labelText = Label;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(88);
        requestRebind();
    }
    @Override
    public final void setSubtitle(String Subtitle) {
        // Id 74; shown in hintView, and its nullness also decides the result group's visibility.
        this.subtitleText = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(74);
        requestRebind();
    }
    @Override
    public final void setTitle(String Title) {
        // Id 82; the title string goes to thumbnailImage under mask 0x208.
        this.titleText = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(82);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        ViewBinderBase2 includedBinding = (ViewBinderBase2) object;
        // Only local field 0 is handled, and fieldId 0 sets bit 0x1. That bit is in none of the
        // masks in executeBindings, so such a change leads to a pass whose only effect is
        // executeBindingsOn for the included binding.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs after this
            // point sets its bit again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the flags are cleared, and each setter stores its value before it
        // sets its bit, so the value read here is at least as new as the bits just taken.
        String description = this.descriptionText;
        String hint = this.hintText;
        String title = this.titleText;
        boolean editable = this.editable;
        String caption = this.actionText;
        String subtitle = this.subtitleText;
        String error = this.errorText;
        String label = this.labelText;

        // 0 is View.VISIBLE. It stays unused when a mask is not hit, because the matching view is
        // then not written.
        int requestGroupVisibility = 0;
        int editableVisibility = 0;
        int resultGroupVisibility = 0;

        if ((dirtyFlags & 0x202L) != 0) {
            boolean descriptionNotNull = description != null;
            if ((dirtyFlags & 0x202L) != 0) {
                if (descriptionNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Only null hides the request group; an empty description is non-null and leaves it
            // VISIBLE.
            requestGroupVisibility = descriptionNotNull ? View.VISIBLE : View.GONE;
        }
        // When editable is true, the included progress layout is VISIBLE. When it is
        // false, it is GONE.
        if ((dirtyFlags & 0x210L) != 0) {
            if ((dirtyFlags & 0x210L) != 0) {
                if (editable) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            editableVisibility = editable ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x240L) != 0) {
            boolean subtitleNotNull = subtitle != null;
            if ((dirtyFlags & 0x240L) != 0) {
                if (subtitleNotNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // The result group follows the same rule: a null subtitle gives GONE, and any other
            // string, even an empty one, gives VISIBLE.
            resultGroupVisibility = subtitleNotNull ? View.VISIBLE : View.GONE;
        }

        // Values land in views with different names: description goes to subtitleView, subtitle to
        // hintView, caption to titleView, error to labelView, label to errorView, and title
        // to thumbnailImage.
        if ((dirtyFlags & 0x202L) != 0) {
            // Example: after setDescription("x") the flags are 0x2, which hits only mask 0x202.
            // This block shows the request group and sets the text, and every other block is
            // skipped.
            this.requestGroup.setVisibility(requestGroupVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, description);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.resultGroup.setVisibility(resultGroupVisibility);
            TextViewBindingAdapter.setText(this.hintView, subtitle);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // The hint is written only here, to notesText, when bit 0x4 or 0x200 is set.
            c1_2.h0(this.notesText, hint);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, caption);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            c1_2.i0(this.thumbnailImage, title);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, error);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            c1_2.h0(this.errorView, label);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            // Visibility is set on the included binding's root view, so the whole included layout
            // shows or hides.
            contentBinding.getRoot().setVisibility(editableVisibility);
        }
        // Runs on every pass whatever the flags are, so the included binding executes its own
        // pending work even when none of this binding's masks are hit.
        executeBindingsOn(contentBinding);
    }
}
