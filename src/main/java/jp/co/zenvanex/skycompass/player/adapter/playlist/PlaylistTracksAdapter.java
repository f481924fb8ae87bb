/*
 * Shows a list of ListItem rows (spacers, section headers and tracks), choosing a holder by each
 * item's view type. Track rows use either a thumbnail layout or a numbered layout, depending on
 * useThumbnails, and a numbered row counts only the track rows above it. Each track row's icon
 * shows whether the track is in selectedTracks, and a click passes the track at the row's current
 * position to the TrackClickListener. create turns a track list into items and returns a subclass
 * whose icon resource differs from the default.
 */
package jp.co.zenvanex.skycompass.player.adapter.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.NumberViewHolder;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.ThumbnailViewHolder;
import jp.co.zenvanex.skycompass.player.contract.TrackClickListener;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.SectionItem;
import jp.co.zenvanex.skycompass.player.model.SpacerItem;
import track.Track;

/**
 * トラック一覧を表示するAdapter.
 * 対応しているのは {@link ListItem} で、番号リストとサムネイル付きリストが準備されている以外に
 * アイテム右側のアイコンを差し替えるなどでリスト表示を実現している。
 */
public class PlaylistTracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 表示するアイテム一覧. */
    @NonNull
    public List<ListItem> items;

    /** 選択されたトラック一覧. */
    @Nullable
    public List<Track> selectedTracks;


    // -------------------------------------------------------------------------
    // private
    // -------------------------------------------------------------------------
    /** クリックを通知するためのリスナー. */
    @NonNull
    private TrackClickListener listener;
    /** サムネイルを表示するか. */
    private boolean useThumbnails;

    /** LayoutInflater. */
    @NonNull
    private LayoutInflater inflater;

    /** 番号を表示するか. */
    private boolean showNumbers;

    /**
     * Used to create the plain View for spacer rows.
     */
    @NonNull
    private Context context;

    // -------------------------------------------------------------------------
    // ctor
    // -------------------------------------------------------------------------

    /**
     * アダプタを作成する.
     *
     * @param context {@link Context}
     * @param items 対象とする {@link ListItem}の一覧
     * @param listener クリック時に呼び出すリスナー
     * @param useThumbnails サムネイルを使用するか
     */
    public PlaylistTracksAdapter(
            @NonNull final Context context,
            @NonNull final List<ListItem> items,
            @NonNull final TrackClickListener listener,
            final boolean useThumbnails) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.useThumbnails = useThumbnails;
        // Always true here, and nothing in this class changes it; it is passed to every
        // NumberViewHolder.
        this.showNumbers = true;

    }

    /**
     * アダプタを作成する.
     *
     * @param context {@link Context}
     * @param tracks トラックの一覧
     * @param listener クリック時に呼び出すリスナー
     * @param useThumbnails サムネイルを使用するか
     * @return アダプタ
     */
    public static PlaylistTracksAdapter create(
            @NonNull final Context context,
            @NonNull final ArrayList<Track> tracks,
            @NonNull final TrackClickListener listener,
            final boolean useThumbnails) {

        List<ListItem> items;
        // A null list gives an empty adapter. Otherwise the rows are whatever Track.toItems
        // produces, and no spacer or section is added here.
        if (tracks == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();
            if (tracks.size() > 0) {
                items.addAll(Track.toItems(tracks));
            }
        }

        // The anonymous subclass replaces the default icon_more with icon_plus_2, which each track
        // holder receives when it is created.
        return new PlaylistTracksAdapter(context, items, listener, useThumbnails) {
            @Override
            public int getIconResId() {
                return R.drawable.icon_plus_2;
            }
        };
    }


    /**
     * アイコンのリソースIDを取得する.
     * @return リソースID
     */
    public int getIconResId() {
        // Default icon handed to each track holder; subclasses can override it, as create does.
        return R.drawable.icon_more;
    }

    // -------------------------------------------------------------------------
    // Override(RecyclerView.Adapter)
    // -------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions outside the list, such as NO_POSITION (-1), give -1 instead of an index error.
        return (position >= 0 && items.size() > position) ?
                items.get(position).getViewType() :
                -1;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 3, 1 and 0 are the track, section and spacer view types; a track row's layout depends on
        // useThumbnails, which is fixed at construction.
        if (viewType == 3) {
            // トラック
            if (useThumbnails) {
                holder = new ThumbnailViewHolder(
                        inflater.inflate(R.layout.row_with_thumbnail, parent, false),
                        getIconResId());

            } else {
                holder = new NumberViewHolder(
                        inflater.inflate(R.layout.row_with_number, parent, false),
                        getIconResId(),
                        showNumbers);
            }
        } else if (viewType == 1) {
            // セクション
            holder = new PlaylistTracksAdapter.SectionSeeAllViewHolder(
                    inflater.inflate(R.layout.row_player_section_with_other, parent, false));
        } else if (viewType == 0) {
            // 余白
            holder = new SpacerViewHolder(new View(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof PlaylistTracksAdapter.SectionSeeAllViewHolder) {
            final SectionItem item = (SectionItem) items.get(holder.getAdapterPosition());
            final PlaylistTracksAdapter.SectionSeeAllViewHolder realHolder = (PlaylistTracksAdapter.SectionSeeAllViewHolder) holder;
            realHolder.mSectionTitle.setText((item).title);

        } else if (holder instanceof NumberViewHolder) {
            final Track item = (Track) items.get(holder.getAdapterPosition());
            final NumberViewHolder realHolder = (NumberViewHolder) holder;
            // The number counts every earlier row whose type is neither spacer (0) nor section
            // (1). Example: for items spacer, section, A, B, binding B at 3 checks 0 and 1
            // (skipped) and 2 (counted), so trackNum is 1 and B shows 2. The scan runs on every
            // bind, so its cost grows with the position.
            int trackNum = 0;
            final int pos = holder.getAdapterPosition();
            // 余白とセクションを除いた行数を番号とする
            for (int i = 0; i < pos; i++) {
                if (getItemViewType(i) != 0
                        && getItemViewType(i) != 1) {
                    trackNum++;
                }
            }
            // Numbers are 1-based, hence the + 1.
            realHolder.bind(item, trackNum + 1);

            // contains compares with equals, so a track counts as selected if an equal Track is in
            // selectedTracks; a null list means nothing is selected.
            boolean selected = false;
            if (selectedTracks != null) {
                if (selectedTracks.contains(item)) {
                    selected = true;
                }
            }

            // This replaces the icon the holder got from getIconResId, using icon_plus_3 for a
            // selected track and icon_plus_2 otherwise.
            realHolder.mIcon.setImageResource(selected ? R.drawable.icon_plus_3 : R.drawable.icon_plus_2);
            realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // The track is looked up again at click time from the holder's current
                     // position, so after the list changes a click reports the track now in that
                     // row.
                     listener.onTrackClick(view, (Track) items.get(holder.getAdapterPosition()));
                 }
             });

        } else if (holder instanceof ThumbnailViewHolder) {
            // Same selection and click handling as the numbered branch, but the thumbnail holder
            // takes no track number.
            Track track = (Track) items.get(holder.getAdapterPosition());
            final ThumbnailViewHolder realHolder = (ThumbnailViewHolder) holder;
            realHolder.bind(track);

            boolean selected = false;
            if (selectedTracks != null) {
                if (selectedTracks.contains(track)) {
                    selected = true;
                }
            }

            realHolder.mIcon.setImageResource(selected ? R.drawable.icon_plus_3 : R.drawable.icon_plus_2);
            realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     listener.onTrackClick(view, (Track) items.get(holder.getAdapterPosition()));
                 }
             });
        }
        // A separate if: a spacer row gets its height from its SpacerItem and fills the parent's
        // width.
        if (holder instanceof SpacerViewHolder) {
            SpacerItem spacer = (SpacerItem) items.get(holder.getAdapterPosition());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, spacer.height);
            holder.itemView.setLayoutParams(params);
        }
    }


    /**
     * Holds the bare View made for a spacer and binds no child views.
     */
    static final class SpacerViewHolder extends RecyclerView.ViewHolder {
        SpacerViewHolder(View v) {
            super(v);
        }
    }

    static class SectionSeeAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sectionTitle) TextView mSectionTitle;
        @BindView(R.id.other) TextView seeAll;

        SectionSeeAllViewHolder(View v) {
            super(v);
            // Returning true consumes every touch delivered to the header row itself, so no click
            // or long press fires on the row view.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    return true;
                }
            });
            ButterKnife.bind(this, v);
        }
    }

}
