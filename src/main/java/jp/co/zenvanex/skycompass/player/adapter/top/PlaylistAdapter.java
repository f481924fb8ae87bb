/*
 * Feeds a RecyclerView with a leading add-playlist row followed by one row per playlist. The
 * constructor builds items, and getItemViewType reads each entry's view type. onCreateViewHolder
 * inflates a layout for that type (0 for the add row, 4 for a playlist row), and onBindViewHolder
 * fills the row and routes its click to the OnPlaylistActionListener. Context, inflater and
 * listener are fixed in the constructor, while items is public and is read again on every count,
 * type and bind call.
 */
package jp.co.zenvanex.skycompass.player.adapter.top;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.playlist.PlaylistItem;
import jp.co.zenvanex.skycompass.player.model.playlist.PlaylistThumbnails;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    final Context context;
    @NonNull
    public List<ListItem> items;
    @NonNull
    private LayoutInflater inflater;
    @NonNull
    private OnPlaylistActionListener listener;

    /**
     * Receives row clicks: onPlaylistClick gets the clicked view and that row's playlist, and
     * onAddClick takes no arguments and serves the leading row.
     */
    public interface OnPlaylistActionListener {
        void onPlaylistClick(@NonNull View view, @NonNull PlaylistItem playlist);

        void onAddClick();
    }

    static final class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View v) {
            super(v);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnails)
        PlaylistThumbnailsView mThumbnails;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.description)
        TextView mDescription;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public PlaylistAdapter(@NonNull Context context, @NonNull ArrayList<PlaylistItem> items, @NonNull OnPlaylistActionListener listener) {
        this.context = context;
        // With a null list the adapter holds no rows at all, not even the add row, so getItemCount
        // returns 0.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            final List<ListItem> convertedItems = new ArrayList<>();
            // Leading entry shown as the "add playlist" row
            convertedItems.add(new ListItem() {
                @Override
                public final int getViewType() {
                    // View type 0 is the one onCreateViewHolder maps to the add-playlist layout
                    // and AddViewHolder.
                    return 0;
                }
            });
            for (PlaylistItem item : items) {
                // Each row holds a new PlaylistItem built from the passed one, not the passed
                // instance. Two playlists give items three entries, the add row first.
                convertedItems.add(new PlaylistItem(item));
            }
            this.items = convertedItems;
        }
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list get -1 instead of an IndexOutOfBoundsException.
        if (position >= 0 && items.size() > position) {
            ListItem item = items.get(position);
            return item.getViewType();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            // The listener is set again on every bind, replacing the one a recycled holder
            // carried.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onAddClick();
                }
            });
        } else if (holder instanceof ViewHolder) {
            // The entry is taken at the holder's current adapter position, and the playlist
            // captured here is the one the click later reports.
            final PlaylistItem playlist = (PlaylistItem) items.get(holder.getAdapterPosition());
            ViewHolder playlistHolder = (ViewHolder) holder;
            playlistHolder.mTitle.setText(playlist.title);
            playlistHolder.mDescription.setText(String.valueOf(playlist.getDescription()));
            final PlaylistThumbnails images = playlist.getThumbnails();
            playlistHolder.mThumbnails.setThumbnails(images);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onPlaylistClick(v, playlist);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View addView = inflater.inflate(R.layout.row_add_playlist, parent, false);
                return new AddViewHolder(addView);

            // Rows whose getViewType returns 4 get the playlist layout and a ViewHolder.
            case 4:
                View contentView = inflater.inflate(R.layout.row_player_playlist, parent, false);
                return new ViewHolder(contentView);
        }
        return null;
    }
}
