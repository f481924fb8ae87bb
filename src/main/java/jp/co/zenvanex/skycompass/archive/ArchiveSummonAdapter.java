/*
 * Feeds summon archive thumbnails to a RecyclerView. Each row is inflated from the thumbnail
 * layout with its title area made touch-blocking. Binding then wires a favorite controller, the
 * image, the title, the new badge and a click handler to the thumb at that position. The adapter
 * holds the caller's list, so items added elsewhere show up after notifyDataSetChanged. Clicks
 * reach the supplied ArchiveItemClickListener through ThumbClickListener.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.callbacks.SummonArchiveServiceImpl;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

/**
 * Adapter of the RecyclerView to view thumbnail items in summon archive list.
 */
public final class ArchiveSummonAdapter extends RecyclerView.Adapter implements ArchiveIndexListener {

    public final Context context;
    /**
     * The empty list is replaced in the constructor by the caller's list itself, not a copy.
     */
    public List<ArchiveSummonThumb> thumbs = new ArrayList<>();
    public final ArchiveItemClickListener listener;

    public ArchiveSummonAdapter(Context context, ArrayList<ArchiveSummonThumb> thumbs, ArchiveItemClickListener listener) {
        this.context = context;
        this.thumbs = thumbs;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Each item id comes from parsing the thumb's id string as a long; an id that is not a
        // number throws NumberFormatException.
        return Long.parseLong(thumbs.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return thumbs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.archive_general_thumbnail, null);

        FrameLayout titleLayout = view.findViewById(R.id.title_layout);
        // Every touch on the title area is consumed, so taps there never reach the row's click
        // listener.
        titleLayout.setOnTouchListener(new ConsumeTouchListener()); // 枠内にクリックが来ない

        ArchiveThumbViewHolder holder = new ArchiveThumbViewHolder(context, view);
        // The holder reports back to this adapter through the ArchiveIndexListener interface.
        holder.clickListener = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ArchiveThumbViewHolder holder = (ArchiveThumbViewHolder) viewHolder;
        ArchiveSummonThumb thumb = thumbs.get(position);

        // A new controller is built on every bind, because a recycled holder may now show a
        // different thumb id.
        holder.favoriteController = new FavoriteButtonController(
                holder.context, holder.favoriteOnIcon, holder.favoriteOffIcon,
                false, new SummonArchiveServiceImpl(), thumb.getId());
        holder.summonThumb = thumb;

        String smallUrl = thumb.getImageUrl().getSmallUrl();
        AssetProgressImageView imageView = holder.thumbnail;
        // Loading only when the path differs avoids restarting the image load when a holder is
        // rebound to the same thumb.
        if (!imageView.getImageView().getImagePath().equals(smallUrl)) { // 無駄な画像ロードを避ける
            imageView.setImagePath(smallUrl);
        }
        String name = holder.summonThumb.getName();
        holder.title.setText(name);

        holder.favoriteController.setFavorite(holder.summonThumb.isFavorite(), false);
        holder.favoriteController.setListener(new ArchiveFavoriteListener(holder));

        // The badge shows only when the thumb is flagged new and no local "summon" record exists
        // for its id.
        boolean isNew = holder.summonThumb.isNew()
                && !ArchiveItemIsNotNewRecord.hasRecord("summon", holder.summonThumb.getId())
                ;
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift.
        holder.newIcon.setVisibility(
                isNew ? View.VISIBLE : View.INVISIBLE);

        // The position is not fixed here; the listener asks the holder for it at click time.
        holder.itemView.setOnClickListener(new ThumbClickListener(this, thumb, holder));
    }

}
