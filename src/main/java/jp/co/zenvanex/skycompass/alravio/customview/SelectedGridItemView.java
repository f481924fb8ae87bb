/*
 * One slot view that inflates its own layout, binds its child views and starts empty. setItemData
 * fills the slot with an item's thumbnail, rarity badge, delete button and long-press handler.
 * refreshSelectionState, which also handles a null item, removes all of them again. The delete
 * button passes the current item to the listener of the owning SelectedGridItemListView, so
 * listener has to be that list view.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.SelectableGridAdapter.SelectableItem;
import app.click.ClickDispatcher2;
import app.ui.SelectedItemLongClickListener;
import butterknife.ButterKnife;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

/**
 * One slot of the selected-items strip: the chosen item's image and rarity, or its slot number
 * while empty. Tapping or long-pressing the item previews it; the delete button removes it.
 */
public class SelectedGridItemView extends FrameLayout {
    /** Marks the strip that owns the slot. */
    public interface SelectedGridItemListener {
    }

    /**
     * Index of a slot not yet numbered; itemIndex keeps this value until setItemIndex runs.
     */
    public static final int NO_INDEX = -1;

    public FrameLayout mSelectedItemView;
    public TextView mItemIndexText;
    public ProgressAssetImageView mThumbnailImage;
    public ImageView mRarityImage;
    public FrameLayout mBolderLine;
    public Button mDeleteButton;
    public TextView mItemName;

    public SelectedGridItemListener listener;
    public SelectableItem mItemData;
    private int itemIndex = NO_INDEX;

    public SelectedGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.selected_griditem_view, this);
        ButterKnife.bind(this);
        mSelectedItemView.setOnClickListener(new ClickDispatcher2(this, 21));
        mDeleteButton.setOnClickListener(v -> {
            // Does nothing on an empty slot or before a listener is set; any listener other than a
            // SelectedGridItemListView fails the cast.
            if (listener != null && mItemData != null) {
                ((SelectedGridItemListView) listener).listener.onItemSelected(mItemData);
            }
        });
        refreshSelectionState();
    }

    public void setListener(SelectedGridItemListener listener) {
        this.listener = listener;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        // The number is shown counting from one, so index 0 displays "1".
        mItemIndexText.setText(String.valueOf(itemIndex + 1));
    }

    /** A null item empties the slot. */
    public void setItemData(SelectableItem item) {
        if (item == null) {
            refreshSelectionState();
            return;
        }
        mItemData = item;
        mThumbnailImage.setVisibility(View.VISIBLE);
        mThumbnailImage.setImagePath(item.getImagePath());
        mDeleteButton.setVisibility(View.VISIBLE);
        // The match is exact and case-sensitive; a null rarity, or any other value such as "UR" or
        // "ssr", clears the badge.
        String rarity = item.getRarity();
        if ("SSR".equals(rarity)) {
            mRarityImage.setImageResource(R.drawable.icon_rarity_ssr);
        } else if ("SR".equals(rarity)) {
            mRarityImage.setImageResource(R.drawable.icon_rarity_sr);
        } else if ("R".equals(rarity)) {
            mRarityImage.setImageResource(R.drawable.icon_rarity_r);
        } else {
            mRarityImage.setImageDrawable(null);
        }
        // Replaced on every call so that a long press always refers to the item shown now.
        mSelectedItemView.setOnLongClickListener(new SelectedItemLongClickListener(this, item));
    }

    /** Shows the slot as empty. */
    public void refreshSelectionState() {
        mItemData = null;
        // INVISIBLE keeps the thumbnail's space in the layout, while the delete button is set GONE
        // and frees its space.
        mThumbnailImage.setVisibility(View.INVISIBLE);
        mDeleteButton.setVisibility(View.GONE);
        mRarityImage.setImageDrawable(null);
        mSelectedItemView.setOnLongClickListener(null);
    }
}
