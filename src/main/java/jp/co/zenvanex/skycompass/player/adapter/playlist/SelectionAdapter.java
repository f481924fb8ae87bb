/*
 * Supplies a RecyclerView with selected tracks followed by empty placeholder slots, each cell
 * sized to a quarter of the display width. create builds the list through buildItems, which pads
 * it to at least four entries. replacePlaceholder puts a track into the first placeholder,
 * addPlaceholder appends one when none is left, and getTracks reads back just the Track entries in
 * order. The constructor computes the display width and dimension resources once, and every bind
 * uses them. Delete taps go to DeleteListener with the holder's current adapter position.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import track.Track;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and changed in place by replacePlaceholder and addPlaceholder; any other code that
     * edits it must also call the matching notify method so the RecyclerView stays in step.
     */
    public List<ListItem> items;
    @NonNull
    private LayoutInflater inflater;
    /**
     * A quarter of the display width in pixels, by integer division; a 1080 px wide display gives
     * 270.
     */
    private final int itemWidth;
    private final float outerMargin;
    private final float innerMargin;
    /**
     * Cell width minus outerMargin on both sides, truncated to int; with a 270 px cell and a 40 px
     * margin this is 270 − 80 = 190.
     */
    private final int thumbnailSize;
    private final String noSelectionText;
    private final DeleteListener listener;

    /**
     * Marks an empty slot. Its view type of -1 is also what getItemViewType returns for
     * out-of-range positions.
     */
    public static final class PlaceholderItem implements ListItem {
        private PlaceholderItem() {
        }

        @Override
        public final int getViewType() {
            return -1;
        }
    }

    @NonNull
    private static List<ListItem> buildItems(ArrayList<Track> tracks) {
        List<ListItem> items = new ArrayList<>();
        items.addAll(Track.toListItems(tracks));
        // 4 件未満ならプレースホルダで埋め、100 件未満なら空き枠を 1 つ追加する。
        if (items.size() < 4) {
            while (items.size() < 4) {
                items.add(new PlaceholderItem());
            }
        } else if (items.size() < 100) {
            items.add(new PlaceholderItem());
        }
        return items;
    }

    /**
     * The display size and margins are read once here and kept in final fields, so cell sizes stay
     * fixed for this adapter's lifetime.
     */
    private SelectionAdapter(final Context context, final DeleteListener listener, List<ListItem> items) {
        this.listener = listener;
        this.items = items;
        inflater = LayoutInflater.from(context);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.itemWidth = size.x / 4;
        this.outerMargin = context.getResources().getDimension(R.dimen.margin_xxl);
        this.innerMargin = context.getResources().getDimension(R.dimen.margin_l);
        this.thumbnailSize = (int) (this.itemWidth - this.outerMargin * 2);
        this.noSelectionText = context.getString(R.string.no_selection);
    }

    public static SelectionAdapter create(Context context, DeleteListener listener, ArrayList<Track> tracks) {
        return new SelectionAdapter(context, listener, buildItems(tracks));
    }

    /**
     * Returns the index of the slot that was filled, or -1 when no placeholder exists. The
     * argument is cast to ListItem, so anything else throws ClassCastException. The item count
     * does not change, so notifyItemChanged is enough. No new placeholder is appended here;
     * addPlaceholder does that.
     */
    public final int replacePlaceholder(Object track) {
        int index = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof PlaceholderItem) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return -1;
        }
        this.items.remove(index);
        this.items.add(index, (ListItem) track);
        notifyItemChanged(index);
        return index;
    }

    /**
     * Builds a new list on every call that holds the Track entries in display order and skips
     * placeholders.
     */
    public final ArrayList<Track> getTracks() {
        ArrayList<Track> tracks = new ArrayList<>();
        for (ListItem item : this.items) {
            if (item instanceof Track) {
                tracks.add((Track) item);
            }
        }
        return tracks;
    }

    /**
     * Appends a placeholder only when the list has none, so repeated calls add at most one.
     */
    public final void addPlaceholder() {
        int index = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof PlaceholderItem) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            this.items.add(new PlaceholderItem());
            notifyItemInserted(this.items.size() - 1);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions outside the list report -1, the same type a placeholder reports.
        if (position < 0 || this.items.size() <= position) {
            return -1;
        }
        return this.items.get(position).getViewType();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adapterPosition;
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Measuring the title without constraints gives its natural height. The cell height is
        // then thumbnail size + title height + one outerMargin.
        viewHolder.title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = (int) (this.thumbnailSize + viewHolder.title.getMeasuredHeight() + this.outerMargin);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(this.itemWidth, height);
        holder.itemView.setLayoutParams(params);
        // Puts the delete button at half the gap between cell and thumbnail, minus innerMargin;
        // with 270/190/20 px this is (80 / 2) − 20 = 20.
        viewHolder.deleteButton.setX((float) (((this.itemWidth - this.thumbnailSize) / 2) - this.innerMargin));
        viewHolder.deleteButton.setY(this.innerMargin / 2.0f);
        RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(this.thumbnailSize, this.thumbnailSize);
        // The item is read at the holder's adapter position, not at the position argument.
        ListItem item = this.items.get(holder.getAdapterPosition());
        if (item instanceof Track) {
            Track track = (Track) item;
            viewHolder.title.setText(track.title);
            if (TextUtils.isEmpty(track.info.image.path)) {
                viewHolder.thumbnail.setImageResource(R.drawable.icon_blank);
            } else {
                viewHolder.thumbnail.setImagePath(track.info.image.path);
            }
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at click time, so it reflects any shifts since binding.
                    // It can be RecyclerView.NO_POSITION (-1) while the holder is being removed.
                    SelectionAdapter.this.listener.onDelete(viewHolder.getAdapterPosition());
                }
            });
            viewHolder.thumbnail.setLayoutParams(thumbnailParams);
            // Holders are reused between tracks and placeholders, so each branch sets the
            // visibility of both the slot number and the delete button.
            viewHolder.selectChoiceNo.setVisibility(TextView.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            return;
        }
        viewHolder.selectChoiceNo.setVisibility(TextView.VISIBLE);
        viewHolder.title.setText(this.noSelectionText);
        viewHolder.deleteButton.setVisibility(View.GONE);
        TextView textView = viewHolder.selectChoiceNo;
        // Slot numbers are 1-based: the third cell shows 3.
        adapterPosition = viewHolder.getAdapterPosition() + 1;
        textView.setText(String.valueOf(adapterPosition));
        viewHolder.thumbnail.setImageResource(R.drawable.border_box);
        viewHolder.thumbnail.setLayoutParams(thumbnailParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same layout; viewType is not used.
        return new ViewHolder(inflater.inflate(R.layout.horizontal_selection_item, parent, false));
    }

    /**
     * ButterKnife.bind fills these fields through SelectionAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.thumbnail)
        AssetImageView thumbnail;
        @BindView(R.id.select_choice_no)
        TextView selectChoiceNo;
        @BindView(R.id.delete_button)
        ImageButton deleteButton;
        @BindView(R.id.thumbnail_container)
        RelativeLayout thumbnailContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the cell whose delete button was tapped.
     */
    public interface DeleteListener {
        void onDelete(int i);
    }
}
