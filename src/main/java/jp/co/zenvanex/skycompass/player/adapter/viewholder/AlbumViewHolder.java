/*
 * Shows a media item as a row with a square thumbnail, a title and a description. The constructor
 * sizes the thumbnail, bind fills the row, and updateTitleColor switches the title color for
 * selection.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.MediaItem;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.thumbnail)
    AssetImageView mThumbnail;
    @BindView(R.id.title)
    TextView mRowTitle;
    @BindView(R.id.description)
    TextView mRowDescription;

    public AlbumViewHolder(View v, int height) {
        super(v);
        ButterKnife.bind(this, v);
        // Width and height both use height, so 120 gives a 120 by 120 pixel thumbnail. The new
        // params carry none of the RelativeLayout rules from the layout file.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        mThumbnail.setLayoutParams(params);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public final void updateTitleColor(Context context, boolean isSelected) {
        mRowTitle.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.text_black_link : R.color.text_white));
    }

    public void bind(@NonNull MediaItem item) {
        // The path is set to null before the item's path, so each bind passes through an empty
        // path.
        mThumbnail.setImagePath(null);
        mRowTitle.setText(item.getTitle());
        mRowDescription.setText(item.getDescription());
        mThumbnail.setImagePath(item.getImagePath());
    }
}
