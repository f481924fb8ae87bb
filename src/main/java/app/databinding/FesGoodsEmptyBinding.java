/*
 * Switches the goods list screen between its recycler view and an empty-state text, and picks
 * which empty message to show. The item count from setPosition drives visibility. The
 * GoodsListBuilder from setStateHolder, watched as observable field 0, drives the message through
 * its refine params and favourite flag. onFieldChange turns builder property changes into dirty
 * bits, and executeBindings recomputes only the outputs whose bits are set. The constructor also
 * checks that the included favourite button holds both of its child layouts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Map;

import app.festival.GoodsListFragment;
import jp.co.zenvanex.skycompass.R;

public final class FesGoodsEmptyBinding extends RecyclerListBinding {
    /**
     * Shows either the refine message or the favourite message, both chosen in executeBindings().
     */
    public final TextView emptyText;

    public static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so that every bit is set until invalidateAll() replaces it with 16.
     */
    public long dirtyFlags = -1L;

    @Override
    public final void setStateHolder(GoodsListFragment.GoodsListBuilder goodsListBuilder) {
        // Registers the builder as observable field 0, so its property changes reach
        // onFieldChange(); passing a new builder replaces the earlier registration.
        updateRegistration(0, goodsListBuilder);
        this.mStateHolder = goodsListBuilder;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(76);
        requestRebind();
    }

    @Override
    public final void setPosition(int itemCount) {
        // The count is kept in mPosition and only drives visibility, under bit 2.
        this.mPosition = itemCount;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(47);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int itemCount = this.mPosition;
        GoodsListFragment.GoodsListBuilder goodsListBuilder = this.mStateHolder;
        // Mask 0x12 is bit 2 (count changed) plus bit 16 (full refresh).
        long countFlags = flags & 0x12L;
        boolean showRefineLabel = true;
        int emptyVisibility;
        int listVisibility;
        if (countFlags != 0L) {
            boolean hasItems = itemCount > 0;
            boolean isEmpty = itemCount == 0;
            if (countFlags != 0L) {
                flags |= hasItems ? 256L : 128L;
            }
            if ((flags & 0x12L) != 0L) {
                flags |= isEmpty ? 4096L : 2048L;
            }
            // For any count of zero or more, exactly one of the two is visible.
            emptyVisibility = View.GONE;
            // Example: a count of 3 gives list VISIBLE and empty text GONE; a count of 0 gives the
            // reverse.
            listVisibility = hasItems ? View.VISIBLE : View.GONE;
            if (isEmpty) {
                emptyVisibility = View.VISIBLE;
            }
        } else {
            // These zeros are never applied, because the visibility writes at the end are guarded
            // by the same 0x12 mask.
            emptyVisibility = 0;
            listVisibility = 0;
        }
        // Mask 0x1d is bit 1 (builder replaced), 4 (field 71), 8 (field 64) and 16 (full refresh),
        // which are all the causes that can change the message.
        long builderFlags = flags & 0x1dL;
        String emptyMessage = null;
        boolean hasConditions;
        if (builderFlags != 0L) {
            Map<String, String> conditions;
            if (goodsListBuilder != null) {
                conditions = goodsListBuilder.getRefineParams();
            } else {
                conditions = null;
            }
            // A null builder or a null map counts as zero refine conditions.
            hasConditions = (conditions != null ? conditions.size() : 0) >= 1;
            if (builderFlags != 0L) {
                if (hasConditions) {
                    // 0x200 marks the no-conditions case and gates the favourite lookup just
                    // below.
                    flags |= 0x400L;
                } else {
                    flags |= 0x200L;
                }
            }
        } else {
            hasConditions = false;
        }
        // isFavorite() is read only when there are no refine conditions; a null builder counts as
        // not favourite, which gives true.
        boolean notFavoriteOnly = (0x200L & flags) != 0L
                ? !(goodsListBuilder != null ? goodsListBuilder.isFavorite() : false) : false;
        long messageFlags = flags & 0x1dL;
        if (messageFlags != 0L) {
            // With conditions the refine label stays. Without them it depends on the favourite
            // flag: for example, empty params with isFavorite() true give false and the favourite
            // message.
            if (!hasConditions) {
                showRefineLabel = notFavoriteOnly;
            }
            if (messageFlags != 0L) {
                flags |= showRefineLabel ? 64L : 32L;
            }
            emptyMessage = this.emptyText.getResources()
                    .getString(showRefineLabel ? R.string.label_fes_goods_empty_refine : R.string.label_fes_goods_empty_favorite);
        }
        // The text is rewritten only for builder or full-refresh bits, so a count change alone
        // keeps the current message.
        if ((flags & 0x1dL) != 0L) {
            TextViewBindingAdapter.setText(this.emptyText, emptyMessage);
        }
        if ((flags & 0x12L) != 0L) {
            this.emptyText.setVisibility(emptyVisibility);
            this.recyclerView.setVisibility(listVisibility);
        }
    }

    public FesGoodsEmptyBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 6, null, viewsWithIds));
    }

    private FesGoodsEmptyBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (RecyclerView) bindings[3]);
        // Slot 4 holds the favourite button; when it is absent the child check is skipped.
        Object favoriteButton = bindings[4];
        if (favoriteButton != null) {
            View favoriteView = (View) favoriteButton;
            int missingId = R.id.favorite_off;
            boolean complete = false;
            // Looks for favorite_off and then favorite_on; missingId always names the first child
            // not found, for the error below.
            if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(favoriteView, R.id.favorite_off) != null) {
                missingId = R.id.favorite_on;
                if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(favoriteView, R.id.favorite_on) != null) {
                    FrameLayout favoriteLayout = (FrameLayout) favoriteView;
                    complete = true;
                }
            }
            if (!complete) {
                String resourceName = favoriteView.getResources().getResourceName(missingId);
                // Fails construction with the resource name of the missing child view.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        Object refineButton = bindings[5];
        if (refineButton != null) {
            // The refine button is only cast to check its type.
            Button button = (Button) (View) refineButton;
        }
        ((CoordinatorLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        // Clears the tag on the list the superclass stored, as done for the other bound views.
        this.recyclerView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Sets only the full-refresh bit, so the first executeBindings() pass fills every bound view.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // 47 is the item count and 76 the builder, the same ids the setters pass to notifyPropertyChanged(). Any other
        // id returns false.
        if (47 == variableId) {
            setPosition((Integer) variable);
        } else {
            if (76 != variableId) {
                return false;
            }
            setStateHolder((GoodsListFragment.GoodsListBuilder) variable);
        }
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only the builder, field 0, is observed; any other local field returns false.
        if (localFieldId != 0) {
            return false;
        }
        GoodsListFragment.GoodsListBuilder goodsListBuilder = (GoodsListFragment.GoodsListBuilder) object;
        // Field 0 (whole object) sets bit 1, field 71 sets bit 4 and field 64 sets bit 8. All
        // three fall in 0x1d, so they refresh the message but not visibility, and returning true
        // lets a rebind follow. Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
        } else if (fieldId == 71) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
        } else {
            if (fieldId != 64) {
                return changed;
            }
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
        }
        return true;
    }

    static {
        // Only slots 4 and 5 are located by view id.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.favorite_button, 4);
        viewsWithIds.put(R.id.refine_button, 5);
    }
}
