/*
 * Binds one ReservationListItem to a card: a thumbnail from the item's icon URL, a more-icon shown
 * when the item is selected, a background tint when it is visible, and the message, date and title
 * texts. setPrice() is the only setter, and setVariable() routes variable id 38 to it. The views
 * are split between this class and the PriceTextBinding base, whose firstText and secondText
 * receive the date and the title. Each pass that sees bit 1 or 2 rewrites every view together.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.festival.ReservationListItem;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * Binds a ReservationListItem to the card. Bit 1 marks a new item and bit 2 the initial full pass,
 * so executeBindings() only acts on data & 3.
 */
public final class ThumbnailCardBinding extends PriceTextBinding {
    /**
     * Slots 6 to 8 are found by id; slots 0 to 5 are taken by cast in the constructor.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Holds -1 until the constructor's invalidateAll() sets it to 2.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final AssetImageView thumbnail;
    public final ImageView iconMore;
    public final TextView descriptionText;

    static {
        ThumbnailCardBinding.viewIds.put(R.id.thumbnail, 6);
        ThumbnailCardBinding.viewIds.put(R.id.guide_top_new, 7);
        ThumbnailCardBinding.viewIds.put(R.id.icon_more, 8);
    }

    public ThumbnailCardBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots, numbered 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, ThumbnailCardBinding.viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ThumbnailCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slot 4 and then slot 3 as its two text views.
        super(bindingComponent, root, (TextView) bindings[4], (TextView) bindings[3]);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail = (AssetImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.iconMore = (ImageView) bindings[2];
        this.iconMore.setTag(null);
        this.descriptionText = (TextView) bindings[5];
        this.descriptionText.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (38 == variableId) {
            // A value of another type throws ClassCastException here; a null is stored and empties
            // the card on the next pass.
            this.setPrice((ReservationListItem) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void setPrice(ReservationListItem viewModel) {
        this.viewModel = viewModel;
        // Uses the same lock executeBindings() uses to read and clear the flags, so a bit set during a pass
        // survives for the next one.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(38);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long data = 0L;
        synchronized (this) {
            data = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // A null item leaves every value at its default: null texts and icon URL, a GONE more-icon
        // and a background colour of 0.
        ReservationListItem priceModel = this.viewModel;
        int rootLayoutBackgroundColorInt = 0;
        int iconMoreVisibility = 0;
        String priceModelIconUrl = null;
        CharSequence priceModelMessage = null;
        String priceModelDate = null;
        String priceModelTitle = null;

        // For example, setPrice() alone gives data 1, invalidateAll() alone gives 2, and both give
        // 3; each of these rewrites every view.
        long dirtyBits = data & 3;
        if (dirtyBits != 0) {
            boolean priceModelSelected = false;
            boolean priceModelVisible = false;
            if (priceModel != null)
            {
                priceModelTitle = priceModel.getTitle();
                priceModelMessage = priceModel.getMessage();
                priceModelSelected = priceModel.getSelected();
                priceModelVisible = priceModel.getVisible();
                priceModelIconUrl = priceModel.getIconUrl();
                priceModelDate = priceModel.getDate();
            }
            if (dirtyBits != 0) {
                // Records the selected and visible choices in bits 4/8 and 16/32 of the local
                // copy.
                if (priceModelSelected) {
                    data |= 8;
                }
                else {
                    data |= 4;
                }
            }
            if ((data & 3) != 0) {
                if (priceModelVisible) {
                    data |= 32;
                }
                else {
                    data |= 16;
                }
            }
            iconMoreVisibility = priceModelSelected ? View.VISIBLE : View.GONE;
            // black_4 is resolved through the root layout's resources only when the item is
            // visible; otherwise colour 0 gives a fully transparent background.
            rootLayoutBackgroundColorInt = priceModelVisible ? getColorFromResource(this.rootLayout, R.color.black_4) : 0;

        }
        if ((data & 3) != 0) {
            // A new ColorDrawable is created on every pass that rewrites the card.
            this.rootLayout.setBackground(new ColorDrawable(rootLayoutBackgroundColorInt));
            androidx.core.view.c1_2.i0(this.thumbnail, priceModelIconUrl);
            this.iconMore.setVisibility(iconMoreVisibility);
            TextViewBindingAdapter.setText(this.descriptionText, priceModelMessage);
            TextViewBindingAdapter.setText(this.firstText, priceModelDate);
            TextViewBindingAdapter.setText(this.secondText, priceModelTitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced; bit 2 alone still makes the
            // pass rewrite every view from the current item.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
       return false;
    }
}
