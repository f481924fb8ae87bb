/*
 * Shows a list of tracks in a RecyclerView, optionally led by a spacer row of a given height and a
 * section title row. The factory methods build the item list and choose the track row style.
 * onCreateViewHolder maps view types 3, 1 and 0 to track, section and spacer holders, and
 * onBindViewHolder fills each holder according to its class. Selection is kept both in the
 * selectedTrack field and in each item's selected flag, which select keeps in step. The public
 * playing flag is read only when a row is bound. Row taps and icon taps go to the
 * TrackActionHandler with the track at the row's current position.
 */
package jp.co.zenvanex.skycompass.player.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import jp.co.zenvanex.skycompass.player.adapter.viewholder.PaddingViewHolder;
import jp.co.zenvanex.skycompass.player.adapter.viewholder.ThumbnailViewHolder;
import jp.co.zenvanex.skycompass.player.listener.TrackActionHandler;
import jp.co.zenvanex.skycompass.player.model.ListItem;
import jp.co.zenvanex.skycompass.player.model.SectionItem;
import jp.co.zenvanex.skycompass.player.model.SpacerItem;
import jp.co.zenvanex.skycompass.player.model.TrackItem;
import track.Track;

public class TracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    public List<ListItem> items;
    @NonNull
    private Context context;
    @NonNull
    private TrackActionHandler listener;
    /**
     * Holds the last track passed to select, so the next call can find and clear its row; it may
     * be a track that is not in items.
     */
    private Track selectedTrack;
    /**
     * When true, type-3 rows use ThumbnailViewHolder; when false, they use NumberViewHolder.
     */
    private boolean useThumbnails;
    /**
     * Passed only to NumberViewHolder; thumbnail rows do not use it.
     */
    private boolean showEqualizer;
    @NonNull
    private LayoutInflater inflater;
    /**
     * Read when a track row is bound, so a change shows only after those rows are bound again, for
     * example after notifyItemChanged.
     */
    public boolean playing;

    static class SectionSeeAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sectionTitle)
        TextView mSectionTitle;

        SectionSeeAllViewHolder(View view) {
            super(view);
            // Section headers swallow touches
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view2, MotionEvent motionEvent) {
                    return true;
                }
            });
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Defaults to thumbnail rows with the equalizer flag on, the same settings that create uses.
     */
    TracksAdapter(Context context, List<ListItem> list, TrackActionHandler trackActionHandler) {
        this(context, list, trackActionHandler, true, true);
    }

    @NonNull
    private static List<ListItem> buildItems(@NonNull Context context, ArrayList<Track> arrayList, int headerHeight) {
        if (arrayList == null) {
            return new ArrayList<>();
        }
        List<ListItem> list = new ArrayList<>();
        list.add(new SpacerItem(headerHeight));
        if (arrayList.size() > 0) {
            list.add(new SectionItem(context.getString(R.string.label_tracks)));
            list.addAll(Track.toItems(arrayList));
        }
        return list;
    }

    /**
     * Unlike the header variants, this adds no spacer and no section row, so every row is a track,
     * and the list is empty for a null or empty input.
     */
    public static TracksAdapter create(@NonNull Context context, @NonNull ArrayList<Track> arrayList, @NonNull TrackActionHandler trackActionHandler) {
        List<ListItem> list;
        if (arrayList == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            if (arrayList.size() > 0) {
                list.addAll(Track.toItems(arrayList));
            }
        }
        return new TracksAdapter(context, list, trackActionHandler, true, true);
    }

    public static TracksAdapter createWithHeader(@NonNull Context context, @NonNull ArrayList<Track> arrayList, @NonNull TrackActionHandler trackActionHandler, int headerHeight) {
        // Goes through the three-argument constructor, so track rows use thumbnails.
        return new TracksAdapter(context, buildItems(context, arrayList, headerHeight), trackActionHandler) {};
    }

    public static TracksAdapter createWithHeaderOptions(@NonNull Context context, @NonNull ArrayList<Track> arrayList, @NonNull TrackActionHandler trackActionHandler, int headerHeight, boolean showEqualizer) {
        // Passing false for useThumbnails makes track rows numbered rows, whose equalizer handling
        // follows showEqualizer.
        return new TracksAdapter(context, buildItems(context, arrayList, headerHeight), trackActionHandler, false, showEqualizer);
    }

    private TracksAdapter(@NonNull Context context, @NonNull List<ListItem> list, @NonNull TrackActionHandler trackActionHandler, boolean useThumbnails, boolean showEqualizer) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.listener = trackActionHandler;
        this.useThumbnails = useThumbnails;
        this.showEqualizer = showEqualizer;
    }

    /**
     * Clears the old selection's flag and redraws its row before marking the new one. Positions
     * are looked up by track on each call rather than stored.
     */
    public final void select(Track track) {
        if (this.selectedTrack != null) {
            int index = Track.indexOf(this.items, this.selectedTrack);
            if (index >= 0) {
                ((Track) this.items.get(index)).selected = false;
                notifyItemChanged(index);
            }
        }
        int newIndex = Track.indexOf(this.items, track);
        // A track that is not in the list changes no row, but it still becomes selectedTrack, so
        // the next call searches for it again.
        if (newIndex >= 0) {
            ((Track) this.items.get(newIndex)).selected = true;
            notifyItemChanged(newIndex);
        }
        this.selectedTrack = track;
    }

    /**
     * Updates the item in place without notifying the adapter, so the row redraws only when it is
     * next bound.
     */
    public final void refreshItem(Track track) {
        int index = Track.indexOf(this.items, track);
        if (index >= 0) {
            ((Track) this.items.get(index)).refresh();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Out-of-range positions report -1, a type that onCreateViewHolder has no holder for.
        if (i < 0 || this.items.size() <= i) {
            return -1;
        }
        return this.items.get(i).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only types 3, 1 and 0 get a holder; any other type falls through to null.
        if (i == 3) {
            if (this.useThumbnails) {
                return new ThumbnailViewHolder(this.inflater.inflate(R.layout.row_with_thumbnail, viewGroup, false), R.drawable.icon_more);
            }
            return new NumberViewHolder(this.inflater.inflate(R.layout.row_with_number, viewGroup, false), R.drawable.icon_more, this.showEqualizer);
        } else if (i == 1) {
            return new SectionSeeAllViewHolder(this.inflater.inflate(R.layout.row_player_section, viewGroup, false));
        } else {
            if (i == 0) {
                // The spacer is a bare View, and onBindViewHolder later sets its height from the
                // SpacerItem.
                return new PaddingViewHolder(new View(this.context));
            }
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SectionSeeAllViewHolder) {
            SectionItem sectionItem = (SectionItem) this.items.get(viewHolder.getAdapterPosition());
            ((SectionSeeAllViewHolder) viewHolder).mSectionTitle.setText(sectionItem.title);
        } else if (viewHolder instanceof NumberViewHolder) {
            TrackItem trackItem = (TrackItem) this.items.get(viewHolder.getAdapterPosition());
            NumberViewHolder numberViewHolder = (NumberViewHolder) viewHolder;
            int adapterPosition = viewHolder.getAdapterPosition();
            // Row number counts only the track rows before this one, skipping spacers and sections
            int count = 0;
            // Example: with types [0, 1, 3, 3], position 3 skips positions 0 and 1 and counts
            // position 2, so count is 1 and the row shows number 2.
            for (int j = 0; j < adapterPosition; j++) {
                if (getItemViewType(j) == 0 || getItemViewType(j) == 1) {
                    count = count;
                } else {
                    count++;
                }
            }
            numberViewHolder.bind(trackItem, count + 1);
            Context context = this.context;
            boolean isSelected = trackItem.isSelected();
            boolean playing = this.playing;
            // A selected row gets the link text color and shows the equalizer in place of the
            // number (0 is VISIBLE, 8 is GONE). The equalizer animates only while playing is true.
            numberViewHolder.mRowTitle.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.text_black_link : R.color.text_white));
            numberViewHolder.mMusicEqualizerAnimationView.setVisibility(isSelected ? 0 : 8);
            numberViewHolder.mMusicEqualizerAnimationView.setStopping(playing ? false : true);
            numberViewHolder.mNo.setVisibility(isSelected ? 8 : 0);
            numberViewHolder.setIconClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The position is read at click time, so a row that has moved reports its
                    // current track. A row whose position is negative, as while it is being
                    // removed, is ignored.
                    if (viewHolder.getAdapterPosition() >= 0) {
                        TracksAdapter.this.listener.onIconClick((Track) TracksAdapter.this.items.get(viewHolder.getAdapterPosition()));
                    }
                }
            });
            // Whole-row taps go to onItemClick, while taps on the icon above go to onIconClick.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    if (viewHolder.getAdapterPosition() >= 0) {
                        TracksAdapter.this.listener.onItemClick((Track) TracksAdapter.this.items.get(viewHolder.getAdapterPosition()));
                    }
                }
            });
        } else if (viewHolder instanceof ThumbnailViewHolder) {
            TrackItem trackItem2 = (TrackItem) this.items.get(viewHolder.getAdapterPosition());
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
            thumbnailViewHolder.bind(trackItem2);
            // Thumbnail rows receive the same selected and playing state, but the holder applies
            // the colors and visibility itself.
            thumbnailViewHolder.updateState(this.context, trackItem2.isSelected(), this.playing);
            thumbnailViewHolder.setIconClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition >= 0) {
                        TracksAdapter.this.listener.onIconClick((Track) TracksAdapter.this.items.get(adapterPosition));
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    if (viewHolder.getAdapterPosition() >= 0) {
                        TracksAdapter.this.listener.onItemClick((Track) TracksAdapter.this.items.get(viewHolder.getAdapterPosition()));
                    }
                }
            });
        } else if (viewHolder instanceof PaddingViewHolder) {
            SpacerItem spacerItem = (SpacerItem) this.items.get(viewHolder.getAdapterPosition());
            // -1 is MATCH_PARENT, so the spacer spans the full width and takes its height from the
            // item.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, spacerItem.height);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }
    }
}
