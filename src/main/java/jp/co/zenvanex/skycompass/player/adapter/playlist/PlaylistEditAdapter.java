/*
 * Shows a playlist for editing as one list of ListItem rows: a spacer of fixed height, a section
 * header, then one row per track. create builds that list, onCreateViewHolder picks a holder by
 * each item's view type, and onBindViewHolder fills the holder according to its class. A press on
 * a track row's drag handle goes to the listener through onStartDrag, and a tap on the section
 * icon reaches onSeeAllClick through this adapter's onClick. getTracks reads the tracks back out
 * of items in list order.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.PaddingViewHolder;
import jp.co.zenvanex.skycompass.player.contract.PlaylistListener;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.SectionItem;
import jp.co.zenvanex.skycompass.player.model.SpacerItem;
import jp.co.zenvanex.skycompass.player.model.TrackItem;
import track.Track;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class PlaylistEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements View.OnClickListener {

    public List<ListItem> items;
    @NonNull
    private LayoutInflater inflater;
    public ListItem selectedItem;

    private final Context context;
    public PlaylistEditListener listener;

    /**
     * Private, so instances come from create, which places the spacer and section rows ahead of
     * the tracks.
     */
    private PlaylistEditAdapter(Context context, List<ListItem> items, PlaylistEditListener listener) {
        this.listener = listener;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Builds the rows in a fixed order: index 0 is a spacer actionHeight tall, index 1 is the
     * tracks section, and the tracks follow. For 3 tracks that gives 5 items, with the tracks at 2
     * to 4; null or empty tracks give just the first two rows.
     */
    public static PlaylistEditAdapter create(Context context, ArrayList<Track> tracks, PlaylistEditListener listener, int actionHeight) {
        List<ListItem> items = new ArrayList<>();
        items.add(new SpacerItem(actionHeight));
        items.add(new SectionItem(context.getString(R.string.label_tracks)));

        if (tracks != null && tracks.size() > 0) {
            // Tracks go in directly as ListItem entries, so the same Track objects are shared with
            // the caller's list.
            items.addAll(tracks);
        }

        return new PlaylistEditAdapter(context, items, listener);
    }


    public ArrayList<Track> getTracks() {
        ArrayList<Track> tracks = new ArrayList<>();
        // Only Track entries are kept, in list order, so the spacer and section rows are dropped.
        for (ListItem item : items) {
            if (item instanceof Track) {
                tracks.add((Track) item);
            }
        }
        return tracks;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.NO_POSITION is -1, and it maps to view type -1 here.
        return position >= 0 ? items.get(position).getViewType() : -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The numbers match each ListItem's getViewType: 3 for a track row, 1 for the section
        // header and 0 for the spacer.
        if (viewType == 3) {
            // トラック
            holder = new ViewHolder(inflater.inflate(R.layout.row_playlist_edit, parent, false));
        } else if (viewType == 1) {
            // セクション
            holder = new SectionSeeAllViewHolder(inflater.inflate(R.layout.row_section_with_icon, parent, false));
        } else if (viewType == 0) {
            // 余白
            holder = new PaddingViewHolder(new View(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionSeeAllViewHolder) {
            // The item is read at the holder's current adapter position, not at the position
            // argument.
            SectionItem item = (SectionItem) items.get(holder.getAdapterPosition());
            SectionSeeAllViewHolder realHolder = (SectionSeeAllViewHolder) holder;
            realHolder.mSectionTitle.setText((item).title);
            // The adapter itself handles this click and tells the icon apart by view id in
            // onClick.
            realHolder.icon.setOnClickListener(this);
        } else if (holder instanceof ViewHolder) {
            ViewHolder realHolder = (ViewHolder) holder;
            // Clearing the drawable stops a recycled row from keeping the previous track's
            // thumbnail before setImagePath sets the new one.
            realHolder.mThumbnail.setImageDrawable(null);

            final TrackItem worksTrackItem = (TrackItem) items.get(holder.getAdapterPosition());
            realHolder.mTitle.setText(worksTrackItem.getTitle());
            realHolder.mDescription.setText(String.valueOf(worksTrackItem.getDescription()));
            realHolder.mThumbnail.setImagePath(worksTrackItem.getImagePath());
            // A press on the handle starts the drag at once through onStartDrag with this holder;
            // returning false leaves the touch unconsumed, so the event goes on to the view's own
            // handling.
            realHolder.mHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                        listener.onStartDrag(holder);
                    }
                    return false;
                }
            });
            // The row itself takes no clicks or focus, so the handle is the only touch target set
            // up here.
            realHolder.itemView.setClickable(false);
            realHolder.itemView.setFocusable(false);
            realHolder.itemView.setFocusableInTouchMode(false);
        }

        // A separate if, outside the chain above: spacer rows get their height from their
        // SpacerItem.
        if (holder instanceof PaddingViewHolder) {
            SpacerItem spacer = (SpacerItem) items.get(holder.getAdapterPosition());
            // Width fills the parent and height is spacer.height in pixels, that is, the
            // actionHeight passed to create.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, spacer.height);
            holder.itemView.setLayoutParams(params);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the section icon is routed here, and its id selects onSeeAllClick.
        switch (v.getId()) {
            case R.id.icon:
                listener.onSeeAllClick();
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail) AssetImageView mThumbnail;
        @BindView(R.id.handle) ImageView mHandle;
        @BindView(R.id.title) TextView mTitle;
        @BindView(R.id.description) TextView mDescription;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SectionSeeAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sectionTitle) TextView mSectionTitle;
        @BindView(R.id.icon) ImageView icon;

        SectionSeeAllViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * onStartDrag, which the track rows call, is not declared here, so it comes from
     * PlaylistListener.
     */
    public interface PlaylistEditListener extends PlaylistListener {
        void onTracksChanged(ArrayList<Track> tracks);
        void onSeeAllClick();
    }
}
