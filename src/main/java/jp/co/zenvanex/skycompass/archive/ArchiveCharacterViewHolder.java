/*
 * Caches the views of one character thumbnail cell, looked up once in the constructor. It also
 * holds the per-bind state that ArchiveCharacterAdapter fills in: the listener at creation, and
 * the thumb and favourite controller at each bind. ArchiveFavoriteCallback reads thumb and
 * listener from here.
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

public final class ArchiveCharacterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used by onBindViewHolder to build each FavoriteButtonController.
     */
    public final Context context;
    public final AssetProgressImageView thumbnail;
    public final TextView title;
    public final ImageView newIcon;
    public final ImageButton favoriteOnButton;
    public final ImageButton favoriteOffButton;
    /**
     * Set to the adapter in onCreateViewHolder; it may be null, which ArchiveFavoriteCallback
     * checks.
     */
    public ArchiveIndexListener listener;
    public ArchiveCharacterThumb thumb;
    public FavoriteButtonController controller;


    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     * @param itemView サムネイルを表示するViewのレイアウト
     */
    public ArchiveCharacterViewHolder(final Context context, final View itemView) {
        super(itemView);

        // View
        thumbnail = (AssetProgressImageView) itemView.findViewById(R.id.thumbnail);
        // A failed load shows a 1:1 error image whose width is not resized.
        thumbnail.getImageView().setCanErrorImageResizeWidth(false);
        thumbnail.getImageView().setErrorImageAspectRatioFromSize(1f, 1f);

        title = (TextView) itemView.findViewById(R.id.title);

        // Favorite
        favoriteOnButton = (ImageButton) itemView.findViewById(R.id.favorite_icon_on);
        favoriteOffButton = (ImageButton) itemView.findViewById(R.id.favorite_icon_off);

        // New
        newIcon = (ImageView) itemView.findViewById(R.id.new_icon);

        // context
        this.context = context;
    }
}
