/*
 * Extends the album row with an extra image whose visibility follows the AlbumItem full flag, on
 * top of the fields and bind logic of AlbumViewHolder.
 */
package jp.co.zenvanex.skycompass.player.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.model.MediaItem;
import jp.co.zenvanex.skycompass.player.model.album.AlbumItem;

public class UnlockedAlbumViewHolder extends AlbumViewHolder {
    @BindView(R.id.full)
    ImageView mFullImage;

    public UnlockedAlbumViewHolder(View v, int height) {
        super(v, height);
        ButterKnife.bind(this, v);
    }

    @Override
    public final void bind(@NonNull MediaItem item) {
        super.bind(item);
        // An item that is not an AlbumItem leaves the image's visibility as the last bind set it.
        if (item instanceof AlbumItem) {
            boolean isFull = ((AlbumItem) item).full;
            mFullImage.setVisibility(isFull ? View.VISIBLE : View.GONE);
        }
    }
}
