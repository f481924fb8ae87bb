/*
 * Shows favorites as one flat list: an albums header, up to four albums or an empty row, then a
 * tracks header, up to ten tracks or an empty row. buildItems builds that list from a
 * FavoriteCollection and also stores the collection in a static field. onBindViewHolder reads that
 * field for header counts, so buildItems must have run with a non-null collection before any
 * header is bound. onCreateViewHolder picks a holder class by view type number, and
 * onBindViewHolder branches on the holder class and sends taps to ActionListener. Subclasses can
 * change the menu icon and the menu tap behaviour.
 */
package jp.co.zenvanex.skycompass.player.adapter.top;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.SectionHeader;
import jp.co.zenvanex.skycompass.player.model.TrackItem;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.player.model.favorite.FavoriteCollection;
import track.Track;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.AlbumViewHolder;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.ThumbnailViewHolder;
import jp.co.zenvanex.skycompass.player.util.LayoutMetrics;

/**
 * SeeAll行の表示をサポートしたFavoriteAdapterの基底クラス。
 */
public class BaseFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * お気に入りコレクション
     */
    static FavoriteCollection favorites;

    /**
     * リストアイテム
     */
    @NonNull
    protected List<ListItem> items;

    /**
     * {@link android.view.LayoutInflater}
     */
    @NonNull
    private LayoutInflater inflater;

    /**
     * Used for string and dimension lookups while binding.
     */
    Context context;

    /**
     * 各種イベントリスナ
     */
    @NonNull
    private ActionListener listener;

    /**
     * Read from LayoutMetrics once at construction and passed to every AlbumViewHolder.
     */
    private final int columnCount;

    /**
     * コンストラクタ。
     *
     * @param items {@link ListItem} のリスト
     */
    protected BaseFavoriteAdapter(@NonNull final Context context,
                                  @NonNull final List<ListItem> items,
                                  @NonNull final ActionListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.columnCount = LayoutMetrics.getColumnCount(context);
    }

    /**
     * {@link ListItem} を組み立てる。
     */
    @NonNull
    public static List<ListItem> buildItems(@NonNull final Context context, final FavoriteCollection favorites) {
        // A null collection yields an empty list and leaves the static favorites unchanged.
        if (favorites == null) {
            return new ArrayList<>();
        }

        // The field is static, so every adapter instance shares it and the last non-null call
        // wins.
        BaseFavoriteAdapter.favorites = favorites;

        List<ListItem> items = new ArrayList<>();

        // アルバムのセクション行。
        items.add(new SectionItem(context.getString(R.string.label_albums),
                favorites.getAlbumCount(),
                SectionItem.TYPE_ALBUMS));

        // アルバムを最大 4 件まで追加し、0 件なら空行を追加する。
        int albumCount = favorites.getAlbumCount();
        // With 6 favorite albums, 4 Album rows are added; the header later shows a link for the
        // other 2.
        if (albumCount > 0) {
            int limit = Math.min(favorites.getAlbumCount(), 4);
            for (int i = 0; i < limit; ++i) {
                items.add(new Album(favorites.albums.get(i)));
            }
        } else {
            items.add(new EmptyItem(SectionItem.TYPE_ALBUMS));
        }

        // トラックのセクション行。
        items.add(new SectionItem(context.getString(R.string.label_tracks),
                favorites.getAlbumCount(),
                SectionItem.TYPE_TRACKS));

        // トラックを最大 10 件まで追加し、0 件なら空行を追加する。
        if (favorites.getTrackCount() > 0) {
            // With 3 tracks, all 3 are added; with 25, only the first 10 are added.
            int limit = Math.min(favorites.getTrackCount(), 10);
            for (int i = 0; i < limit; ++i) {
                items.add(new Track(favorites.tracks.get(i)));
            }
        } else {
            // createEmpty yields a tracks-type empty row; the albums branch passes TYPE_ALBUMS
            // explicitly.
            items.add(EmptyItem.createEmpty());
        }

        return items;
    }

    /**
     * サブクラスごとに、メニューアイコンのリソースを指定する。
     */
    protected int getMoreIconRes() {
        // Passed to each ThumbnailViewHolder when it is created.
        return R.drawable.icon_more;
    }

    /**
     * サブクラスごとに独自のメニューアイコンタップ時挙動を定義するための
     * メソッド。
     *
     * @param track {@link Track}
     */
    @Nullable
    protected View.OnClickListener createTrackClickListener(final Track track) {
        // The default sends the row's track to onTrackMenuClick. A subclass that returns null
        // makes onBindViewHolder skip setting an icon listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTrackMenuClick(track);
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 returned for out-of-range positions matches no case in onCreateViewHolder.
        if (position < 0 || items.size() <= position) {
            return -1;
        }
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each branch reads the item at the holder's adapter position and casts it to the type
        // that holder expects; a mismatch throws ClassCastException.
        if (holder instanceof SectionSeeAllViewHolder) {
            final SectionItem sectionItem = (SectionItem) items.get(holder.getAdapterPosition());
            SectionSeeAllViewHolder sectionHolder = (SectionSeeAllViewHolder) holder;
            sectionHolder.mSectionTitle.setText(sectionItem.title);

            // Uses the full count from the static collection, not the number of rows shown.
            int wovCount = sectionItem.type == SectionItem.TYPE_ALBUMS
                    ? favorites.getAlbumCount()
                    : favorites.getTrackCount();

            // The link shows only when more exist than are listed. For example, 7 albums → visible
            // with 7 − 4 = 3; 4 albums → hidden. leftCount is still set as text when the link is
            // hidden.
            boolean showOther = sectionItem.type == SectionItem.TYPE_ALBUMS
                    ? wovCount > 4
                    : wovCount > 10;
            sectionHolder.mOther.setVisibility(showOther ? View.VISIBLE : View.GONE);
            int leftCount = sectionItem.type == SectionItem.TYPE_ALBUMS
                    ? wovCount - 4
                    : wovCount - 10;
            sectionHolder.mOther.setText(context.getString(R.string.format_see_other, leftCount));
            sectionHolder.mOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (sectionItem.type) {
                        case SectionItem.TYPE_ALBUMS:
                            listener.onAlbumsSeeAll();
                            break;
                        case SectionItem.TYPE_TRACKS:
                            listener.onTracksSeeAll();
                            break;
                    }
                }
            });
            // 高さを調整
            int height = (int) context.getResources().getDimension(showOther ? R.dimen.row_section_with_arrow_height : R.dimen.row_section_height);
            ViewGroup.LayoutParams params = sectionHolder.root.getLayoutParams();
            params.height = height;
            sectionHolder.root.setLayoutParams(params);
        } else if (holder instanceof ThumbnailViewHolder) {
            final TrackItem trackItem = (TrackItem) items.get(holder.getAdapterPosition());
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            thumbnailViewHolder.bind(trackItem);
            // The item is cast to Track, so a thumbnail row must hold a Track.
            View.OnClickListener iconClickListener = createTrackClickListener((Track) trackItem);
            if (iconClickListener != null) {
                thumbnailViewHolder.setIconClickListener(iconClickListener);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTrackClick((Track) trackItem);
                }
            });
        } else if (holder instanceof AlbumViewHolder) {
            final TrackItem trackItem = (TrackItem) items.get(holder.getAdapterPosition());
            ((AlbumViewHolder) holder).bind(trackItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is passed along with the album.
                    listener.onAlbumClick(v, (Album) trackItem);
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            EmptyItem emptyItem = (EmptyItem) items.get(holder.getAdapterPosition());
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // The empty row's type chooses both the drawable and the message, album or track.
            emptyViewHolder.mImageView.setBackgroundResource(
                    emptyItem.type == EmptyItem.TYPE_ALBUMS ? R.drawable.icon_blank_album : R.drawable.icon_blank_tracks);
            emptyViewHolder.mMessage.setText(context.getString(
                    emptyItem.type == EmptyItem.TYPE_ALBUMS ? R.string.message_no_favorite_album : R.string.message_no_favorite_track));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gives a section header, 3 a thumbnail row, 2 an album row and 5 an empty row; any
        // other type gets null.
        switch (viewType) {
            case 1:
                return new SectionSeeAllViewHolder(inflater.inflate(R.layout.row_player_section_with_other, parent, false));

            case 3:
                return new ThumbnailViewHolder(inflater.inflate(R.layout.row_with_thumbnail, parent, false),
                        getMoreIconRes());

            case 2:
                return new AlbumViewHolder(inflater.inflate(R.layout.row_album, parent, false),
                        columnCount);

            case EmptyViewHolder.TYPE_VIEW_ID:
                return new EmptyViewHolder(inflater.inflate(R.layout.row_player_empty, parent, false));
        }
        return null;
    }

    /**
     * 各種イベントリスナ
     */
    public interface ActionListener {
        void onTrackClick(Track track);

        void onAlbumClick(final View view, final Album album);

        void onTracksSeeAll();

        void onAlbumsSeeAll();

        void onTrackMenuClick(Track track);
    }

    /**
     * セクションアイテム
     */
    static final class SectionItem extends SectionHeader {
        /**
         * The type decides which favorites count the header uses and which see-all callback its
         * link fires; the values match EmptyItem's.
         */
        static final int TYPE_ALBUMS = 2;
        static final int TYPE_TRACKS = 1;

        int type;
        private int count;

        SectionItem(String title, int count, int type) {
            super(title);
            this.count = count;
            this.type = type;
        }
    }

    /**
     * 空行
     */
    static final class EmptyItem implements ListItem {
        static final int TYPE_ALBUMS = 2;
        static final int TYPE_TRACKS = 1;

        int type;

        /**
         * コンストラクタ
         */
        EmptyItem(int type) {
            this.type = type;
        }

        /**
         * Always creates a tracks-type empty row.
         */
        static EmptyItem createEmpty() {
            return new EmptyItem(TYPE_TRACKS);
        }

        @Override
        public int getViewType() {
            // Every EmptyItem reports type 5, whatever its album or track type, so both kinds
            // share EmptyViewHolder.
            return EmptyViewHolder.TYPE_VIEW_ID;
        }
    }

    /**
     * セクションタイトルと「See All」を持つ行
     */
    static class SectionSeeAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sectionTitle)
        TextView mSectionTitle;
        @BindView(R.id.other)
        TextView mOther;
        /**
         * Kept so onBindViewHolder can change the row height through its layout params.
         */
        View root;

        SectionSeeAllViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            this.root = root;
        }
    }

    /**
     * 空を表現するView
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by EmptyItem.getViewType and the matching case in onCreateViewHolder.
         */
        static final int TYPE_VIEW_ID = 5;

        @BindView(R.id.image)
        ImageView mImageView;
        @BindView(R.id.message)
        TextView mMessage;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
