/*
 * RecyclerView holder for a thumbnail row. It looks up the thumbnail, title, favorite on and off
 * buttons and new badge once, at construction. The constructor leaves the favorite controller,
 * bound item and click listener null, so they are assigned when the row is bound.
 * ArchiveFavoriteListener reads the item and the listener through this holder.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

/**
 * サムネイル用のビューホルダ
 */
public final class ArchiveThumbViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final AssetProgressImageView thumbnail;
    public final TextView title;
    public final ImageButton favoriteOnIcon;
    public final ImageButton favoriteOffIcon;
    public final ImageView newIcon;
    public FavoriteButtonController favoriteController;
    public ArchiveSummonThumb summonThumb;
    /**
     * May stay null. ArchiveFavoriteListener then skips the row redraw.
     */
    public ArchiveIndexListener clickListener;

    /**
     * コンストラクタ。ビューの参照を初期化する。
     * @param itemView 項目のビュー
     */
    public ArchiveThumbViewHolder(Context context, View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        // An error image keeps its width and uses a square 1:1 aspect ratio.
        thumbnail.getImageView().setCanErrorImageResizeWidth(false);
        thumbnail.getImageView().setErrorImageAspectRatioFromSize(1.0f, 1.0f);
        title = itemView.findViewById(R.id.title);
        favoriteOnIcon = itemView.findViewById(R.id.favorite_icon_on);
        favoriteOffIcon = itemView.findViewById(R.id.favorite_icon_off);
        newIcon = itemView.findViewById(R.id.new_icon);
        this.context = context;
    }
}
