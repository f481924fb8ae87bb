/*
 * A ViewPager adapter that inflates one page per track, showing its thumbnail, title, artist and a
 * favorite button. getCount always uses tracks, while pages read from filteredTracks whenever it
 * is non-null. Returning POSITION_NONE forces every page to be rebuilt on data change, so favorite
 * state and filter changes appear after notifyDataSetChanged. Each page is tagged by position.
 */
package player.tracks;

import app.checkin.ResourceHelpers;
import app.player.PlayerFragment;
import app.playqueue.PlayTrackQueue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import compat.ColorResolver;
import androidx.viewpager.widget.PagerAdapter;
import track.Track;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class TrackPagerAdapter extends PagerAdapter {

    /**
     * Public and mutable. A null value means pages are read from tracks.
     */
    public PlayTrackQueue filteredTracks;
    public final Context context;
    public final PlayTrackQueue tracks;
    public final FavoriteListener favoriteListener;
    public final boolean favoriteHidden;

    public TrackPagerAdapter(Context context, PlayTrackQueue tracks, FavoriteListener favoriteListener) {
        this.context = context;
        this.tracks = tracks;
        this.favoriteListener = favoriteListener;
        // Fixed at construction from tracks.editable, so later changes to editable do not show or
        // hide the button.
        favoriteHidden = !tracks.editable;
    }

    /**
     * Builds the tag that instantiateItem attaches to each page, so a page can be found with
     * findViewWithTag.
     */
    public static String tagFor(int position) {
        return ResourceHelpers.concatInt("view", position);
    }

    @Override
    public final int getCount() {
        return tracks.tracks.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE: 常にビューを作り直させる
        return -2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final Track track = (filteredTracks != null ? filteredTracks : tracks).getTrack(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent and added to the container by hand below.
        View view = inflater.inflate(R.layout.fragment_player_track, null);

        ((AssetImageView) view.findViewById(R.id.thumbnail)).setImagePath(track.getThumbnailPath());

        ((TextView) view.findViewById(R.id.single_player_text_title)).setText(track.getTitle());
        ((TextView) view.findViewById(R.id.single_player_text_artist)).setText(track.getArtist());

        // A non-editable queue hides the favorite button entirely and attaches no listener.
        if (this.favoriteHidden) {
            view.findViewById(R.id.favorite_button).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.favorite_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlayerFragment) favoriteListener).toggleFavorite(new Track(track));
                }
            });
            ((ImageView) view.findViewById(R.id.icon_favorite)).setImageResource(
                    track.isFavorite() ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off);

            // The background selector follows the favorite state, the same as the icon above.
            view.findViewById(R.id.favorite_button).setBackground(ColorResolver.getDrawable(context, track.isFavorite() ?
                    R.drawable.selector_button_emphasized : R.drawable.selector_button_border));
        }

        container.addView(view);
        // The tag matches tagFor, so callers can locate this page by position.
        view.setTag(tagFor(position));
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    public interface FavoriteListener {
    }
}
