/*
 * Shows a list of selectable items as grid cells and forwards taps to a listener.
 * onCreateViewHolder inflates a cell and its holder binds the child views. onBindViewHolder then
 * draws the item at that position: the selection overlay, the image path and a rarity badge. It
 * also attaches click and long-click handlers that pass the item to the listener. Items and
 * listener come from the constructor, and the item interface is defined here.
 */
package jp.co.zenvanex.skycompass.alravio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

/**
 * A generic grid adapter class.
 */
public final class SelectableGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private final ItemActionListener listener;
    /**
     * Public and not copied, so callers can swap or mutate the list. getItemCount reads it live,
     * and the adapter must be told of changes by the caller.
     */
    public ArrayList<? extends SelectableItem> items;

    public SelectableGridAdapter( final Context context,
                                  final ItemActionListener listener,
                                  final ArrayList<? extends SelectableItem> items) {
        this.listener = listener;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // passed only so the layout params resolve.
        return new ViewHolder(inflater.inflate(R.layout.home_customize_selectable_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is taken from the position argument.
        final SelectableItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mChoiceSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        final String imagePath = item.getImagePath();
        viewHolder.mImage.setImagePath(imagePath);

        // Holders are recycled, so a badge hidden by the default branch for an earlier item must
        // be made visible again here.
        viewHolder.mRarity.setVisibility(View.VISIBLE);
        // A switch on a String throws NullPointerException when getRarity returns null. Any other
        // value, for example "N", hides the badge but keeps its space.
        switch (item.getRarity()) {
            case "R":
                viewHolder.mRarity.setImageResource(R.drawable.icon_rarity_r);
                break;
            case "SR":
                viewHolder.mRarity.setImageResource(R.drawable.icon_rarity_sr);
                break;
            case "SSR":
                viewHolder.mRarity.setImageResource(R.drawable.icon_rarity_ssr);
                break;
            default:
                viewHolder.mRarity.setVisibility(View.INVISIBLE);
                break;
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final item captured at bind time is what the listener receives. Rebinding
                // the holder replaces this handler, so a recycled cell reports its new item.
                listener.onItemClick(item);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(item);
                // Returning true consumes the long press, so no click is delivered when the
                // finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ProgressAssetImageView mImage;
        @BindView(R.id.rarity) ImageView mRarity;
        @BindView(R.id.choice_selected) FrameLayout mChoiceSelected;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped item from the handlers set in onBindViewHolder.
     */
    public interface ItemActionListener {
        void onItemClick(final SelectableItem item);

        void onItemLongClick(final SelectableItem item);
    }

    /**
     * Items expose selection state, id, rarity code and image path. onBindViewHolder reads only
     * the selection state, rarity and image path.
     */
    public interface SelectableItem {
        boolean isSelected();

        void setSelected(boolean selected);

        String getId();

        String getRarity();

        String getImagePath();
    }
}
