/*
 * RecyclerView holder for a video thumbnail row. It caches the top layout, new and video badges,
 * thumbnail, title and both favorite buttons at construction. Position starts at 0, and the
 * favorite controller and click listener start null until the row is bound.
 * ArchiveWorldFavoriteListener reads the controller and listener through this holder.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

/**
 * サムネイル用のビューホルダクラス。
 */
public final class ArchiveVideoViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final LinearLayout topLayout;
    public final ImageView newIcon;
    public final ImageView videoIcon;
    public final AssetProgressImageView thumbnail;
    public final TextView title;
    public final ImageButton favoriteOnIcon;
    public final ImageButton favoriteOffIcon;
    public int position;
    public SummonItem favoriteController;
    /**
     * May stay null. ArchiveWorldFavoriteListener then skips the row redraw.
     */
    public ArchiveIndexListener clickListener;

    /**
     * コンストラクタ。ビューへの参照を初期化する。
     * @param context コンテキスト。
     * @param itemView 項目のビュー
     */
    public ArchiveVideoViewHolder(final Context context, final View itemView) {
        super(itemView);
        this.context = context;
        topLayout = itemView.findViewById(R.id.top_layout);
        newIcon = itemView.findViewById(R.id.new_icon);
        videoIcon = itemView.findViewById(R.id.video_icon);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnail.getImageView().setCanErrorImageResizeWidth(false);
        // An error image keeps its width and uses a 16:9 widescreen ratio, unlike the square
        // thumbnail rows.
        thumbnail.getImageView().setErrorImageAspectRatio(16.0f / 9.0f);
        // The title here uses the title_text id rather than title.
        title = itemView.findViewById(R.id.title_text);
        favoriteOnIcon = itemView.findViewById(R.id.favorite_icon_on);
        favoriteOffIcon = itemView.findViewById(R.id.favorite_icon_off);
    }
}
