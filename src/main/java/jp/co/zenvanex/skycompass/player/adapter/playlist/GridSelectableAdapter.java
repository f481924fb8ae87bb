/*
 * Shows a list of SelectableItem objects as grid cells, each with an image and a marker that is
 * visible only while the item is selected. onBindViewHolder reads the item at the bound position,
 * sets the marker and the image, and attaches click and long-click listeners that pass that item
 * to the SelectionListener. The list is held by reference in the public items field. deselect
 * changes an item's flag in place and asks for that one cell to be rebound, which hides its
 * marker.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.contract.SelectableItem;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

/**
 * グリッドでアイテムを表示するAdapter.
 * {@link SelectableItem} の配列を受け取り、項目のクリック/長押し時にリスナーで処理を行う.
 */
public final class GridSelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** ItemをClickした時に呼び出されるリスナー. */
    private final SelectionListener listener;

    /** アイテムのリスト. */
    public ArrayList<? extends SelectableItem> items;

    /** LayoutInflater. */
    @NonNull private LayoutInflater inflater;


    // -------------------------------------------------------------------------
    // ctor
    // -------------------------------------------------------------------------

    /**
     * コンストラクタ.
     *
     * @param context {@link Context}
     * @param listener 選択に応じて呼び出すリスナー
     * @param items 表示するアイテムの配列
     */
    public GridSelectableAdapter(
            final Context context,
            final SelectionListener listener,
            final ArrayList<? extends SelectableItem> items) {
        // The list is stored as given, not copied, so changes made to it elsewhere reach the grid
        // only after a notify call.
        this.listener = listener;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    // -------------------------------------------------------------------------
    // public
    // -------------------------------------------------------------------------

    /**
     * アイテムを非選択状態にする.
     *
     * @param item 非選択状態にするアイテム
     */
    public void deselect(final SelectableItem item) {
        // indexOf matches by equals, so the first equal item is cleared; an item that is not in
        // the list leaves everything unchanged.
        final int position = items.indexOf(item);
        if (position >= 0) {
            items.get(position).setSelected(false);
            // Rebinding this position reruns onBindViewHolder, which now hides the marker because
            // isSelected returns false.
            notifyItemChanged(position);
        }
    }

    // -------------------------------------------------------------------------
    // Override(RecyclerView.Adapter)
    // -------------------------------------------------------------------------

    @Override
    public long getItemId(final int position) {
        // The id is just the index, so it changes whenever items are inserted, removed or moved.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is
        // passed so the layout's own params are applied.
        return new ViewHolder(inflater.inflate(R.layout.selectable_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        final GridSelectableAdapter.ViewHolder viewHolder = (GridSelectableAdapter.ViewHolder) holder;

        // The item is read at the position being bound. The listeners below keep this
        // item rather than the position, so a click reports the item bound here.
        final SelectableItem item = items.get(position);
        viewHolder.mChoiceSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        viewHolder.mImage.setImagePath(item.getImagePath());

        // Setting a new listener on each bind replaces the one left over from the cell's previous
        // item when the view is recycled.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onItemClick(item);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                listener.onItemLongClick(item);
                // Returning true reports the long press as consumed.
                return true;
            }
        });
    }


    // -------------------------------------------------------------------------
    // interface
    // -------------------------------------------------------------------------

    /**
     * グリッドビューの選択肢一覧のクリックリスナー.
     */
    public interface SelectionListener {
        /**
         * 選択肢がクリックされた場合に呼び出す.
         *
         * @param item 選択されたアイテム
         */
        void onItemClick(SelectableItem item);
        /**
         * 選択肢が長押しされた場合に呼び出す.
         *
         * @param item 選択されたアイテム
         */
        void onItemLongClick(SelectableItem item);
    }


    // -------------------------------------------------------------------------
    // ViewHolder
    // -------------------------------------------------------------------------

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by the ButterKnife.bind call in the constructor, which fails there if the cell
         * layout lacks either id.
         */
        @BindView(R.id.image) ProgressAssetImageView mImage;
        @BindView(R.id.choice_selected) FrameLayout mChoiceSelected;

        ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
