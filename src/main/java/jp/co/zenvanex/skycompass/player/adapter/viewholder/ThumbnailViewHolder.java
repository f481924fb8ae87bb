/*
 * Shows a media item as a row with a thumbnail, a title, a description, a tappable icon container
 * and an equalizer view. bind fills the content, updateState reflects whether the row is selected
 * and playing, and setIconClickListener wires the icon container.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.MediaItem;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.MusicEqualizerAnimationView;

public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.thumbnail)
    AssetImageView mThumbnail;
    @BindView(R.id.title)
    TextView mRowTitle;
    @BindView(R.id.description)
    TextView mRowDescription;
    @BindView(R.id.icon_container)
    FrameLayout mIconContainer;
    @BindView(R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.equalizer)
    MusicEqualizerAnimationView mMusicEqualizerAnimationView;

    public ThumbnailViewHolder(View v) {
        // Icon id 0 leaves the icon with no image.
        this(v, 0);
    }

    public ThumbnailViewHolder(View v, int iconResId) {
        super(v);
        ButterKnife.bind(this, v);
        mIcon.setImageResource(iconResId);
    }

    /**
     * A selected row gets the link-color title, a visible equalizer and a dimmed thumbnail, while
     * an unselected row gets white text, no equalizer and no filter. isPlaying only sets the
     * equalizer's stopping flag, so a selected but paused row shows the equalizer with stopping
     * set.
     */
    public final void updateState(Context context, boolean isSelected, boolean isPlaying) {
        mRowTitle.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.text_black_link : R.color.text_white));
        mMusicEqualizerAnimationView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mMusicEqualizerAnimationView.setStopping(!isPlaying);
        if (isSelected) {
            mThumbnail.setColorFilter(ContextCompat.getColor(context, R.color.black_1_50));
        } else {
            mThumbnail.clearColorFilter();
        }
    }

    public final void setIconClickListener(View.OnClickListener listener) {
        mIconContainer.setOnClickListener(listener);
    }

    public final void bind(MediaItem item) {
        // Unlike AlbumViewHolder, this clears the old image with setImageDrawable(null) before
        // setting the new path.
        mThumbnail.setImageDrawable(null);
        mRowTitle.setText(item.getTitle());
        mRowDescription.setText(String.valueOf(item.getDescription()));
        mThumbnail.setImagePath(item.getImagePath());
    }
}
