/*
 * Inflates a layout holding an OK button and four SelectedGridItemView slots, fails at
 * construction if any of them is absent, and numbers the slots 0 to 3 while registering itself as
 * each slot's listener. The slot index then drives both calls that shape the strip:
 * setLimitItemCount hides slots at or past the limit, and setSelectedItems fills slot i from list
 * element i. A SelectionListener is held through setListener.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.click.ActionClickListener;
import app.databinding.RootLayoutBinding;

import adapter.SelectableGridAdapter.SelectableItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;

public class SelectedGridItemListView extends LinearLayout implements SelectedGridItemView.SelectedGridItemListener {

    /**
     * Interface for receiving notifications when the currently
     * selection is changed.
     */
    public interface SelectionListener {
        /**
         * Implement to process an item selection action.
         *
         * @param item selected item.
         */
        void onItemSelected(final SelectableItem item);

        /**
         * Implement to handle item deselection action.
         *
         * @param item deselected item.
         */
        void onItemDeselected(final SelectableItem item);

        /**
         * Implement to handle clear selection action.
         */
        void onSelectionCleared();
    }

    public final RootLayoutBinding binding;
    /**
     * Slot order here sets each view's item index, 0 to 3, and the order in which both setters
     * walk the slots.
     */
    public final ArrayList<SelectedGridItemView> itemViews = new ArrayList<>();
    public SelectionListener listener;
    /**
     * Last value given to setLimitItemCount; assigning this field directly does not change
     * visibility.
     */
    public int limitItemCount;

    public SelectedGridItemListView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so root is the inflated
        // layout itself, which the lookups below search.
        final View root = inflater.inflate(R.layout.selected_griditem_list_view, this, false);
        addView(root);

        // 必須のビューが見つからなければその ID を添えて例外を投げる
        int missingId = R.id.button_ok;
        // missingId is moved to the next ID before each lookup, so when a lookup returns null it
        // already names that view; checks run button_ok, then choice_item_1 to 4, and only the
        // first absent one is reported.
        final LinearLayout buttonOk = (LinearLayout) ViewBindings.findChildViewById(root, R.id.button_ok);
        if (buttonOk != null) {
            missingId = R.id.choice_item_1;
            final SelectedGridItemView choiceItem1 = (SelectedGridItemView) ViewBindings.findChildViewById(root, R.id.choice_item_1);
            if (choiceItem1 != null) {
                missingId = R.id.choice_item_2;
                final SelectedGridItemView choiceItem2 = (SelectedGridItemView) ViewBindings.findChildViewById(root, R.id.choice_item_2);
                if (choiceItem2 != null) {
                    missingId = R.id.choice_item_3;
                    final SelectedGridItemView choiceItem3 = (SelectedGridItemView) ViewBindings.findChildViewById(root, R.id.choice_item_3);
                    if (choiceItem3 != null) {
                        missingId = R.id.choice_item_4;
                        final SelectedGridItemView choiceItem4 = (SelectedGridItemView) ViewBindings.findChildViewById(root, R.id.choice_item_4);
                        if (choiceItem4 != null) {
                            // Reached only when all five views exist; the final binding is
                            // assigned on this path alone, and every other path ends in the throw.
                            binding = new RootLayoutBinding((LinearLayout) root, buttonOk, choiceItem1, choiceItem2, choiceItem3, choiceItem4);
                            itemViews.add(choiceItem1);
                            itemViews.add(choiceItem2);
                            itemViews.add(choiceItem3);
                            itemViews.add(choiceItem4);

                            int itemIndex = 0;
                            for (final SelectedGridItemView itemView : itemViews) {
                                // Each slot reports back to this view and learns its position,
                                // which setLimitItemCount and setSelectedItems compare against.
                                itemView.setListener(this);
                                itemView.setItemIndex(itemIndex);
                                itemIndex += 1;
                            }

                            ((LinearLayout) binding.rootLayout).setOnClickListener(new ActionClickListener(this, 20));
                            // Returning here skips the exception below.
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, so the message identifies the
        // absent view by name rather than by number.
        final String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

    public void setLimitItemCount(final int itemCount) {
        for(final SelectedGridItemView itemView : itemViews) {
            // A slot shows only when its index is below itemCount: 2 shows slots 0 and 1 and hides
            // 2 and 3; 0 or less hides all, 4 or more shows all.
            itemView.setVisibility(itemView.getItemIndex() < itemCount ? VISIBLE : GONE);
        }
        this.limitItemCount = itemCount;
    }

    public void setSelectedItems(final List<? extends SelectableItem> item) {
        for (final SelectedGridItemView itemView : itemViews) {
            // Slot i takes element i, so a list of 2 fills slots 0 and 1 while slots 2 and 3, or
            // every slot for a null list, only refresh their selection state; elements past the
            // fourth are ignored.
            if (item != null && itemView.getItemIndex() < item.size()) {
                itemView.setItemData(item.get(itemView.getItemIndex()));
            } else {
                itemView.refreshSelectionState();
            }
        }
    }

    public void setSelectedItem(final SelectableItem item) {
        // Wraps the item in a one-element list, so only slot 0 receives data and the other slots
        // refresh; a null item still takes slot 0.
        final ArrayList<SelectableItem> itemList = new ArrayList<>();
        itemList.add(item);
        setSelectedItems(itemList);
    }
}
