/*
 * Binds character thumbnails to grid cells in a RecyclerView. onCreateViewHolder builds an
 * ArchiveCharacterViewHolder and registers the adapter as its ArchiveIndexListener.
 * onBindViewHolder then gives each holder its thumb, a fresh favourite controller, image, title,
 * new badge and click handler. When a favourite change completes, ArchiveFavoriteCallback updates
 * the thumb and calls back into this adapter to rebind that row.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.callbacks.ArchiveRepository;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;

public final class ArchiveCharacterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ArchiveIndexListener {
    public final Context context;
    public List<ArchiveCharacterThumb> thumbs = new ArrayList<>();
    public final ArchiveItemClickListener listener;


    public ArchiveCharacterAdapter(final Context context, final ArrayList<ArchiveCharacterThumb> thumbs, final ArchiveItemClickListener listener) {
        this.context = context;
        this.thumbs = thumbs;
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        // Ids must be decimal strings within long range, otherwise Long.parseLong throws; for
        // example id "42" gives item id 42.
        return Long.parseLong(thumbs.get(position).getId());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_general_thumbnail, null);

        // 画像下の背景にあるAssets情報の要素を触ってもレイアウトの背後にタッチイベントが渡らないようにする
        ((FrameLayout) view.findViewById(R.id.title_layout)).setOnTouchListener(new ArchiveTouchConsumer());

        final ArchiveCharacterViewHolder holder = new ArchiveCharacterViewHolder(context, view);
        // Lets ArchiveFavoriteCallback call notifyItemChanged on this adapter for the holder's
        // current position.
        holder.listener = this;

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ArchiveCharacterViewHolder item = (ArchiveCharacterViewHolder) holder;
        final ArchiveCharacterThumb thumb = thumbs.get(position);

        // お気に入りコントローラーを生成
        item.controller = new FavoriteButtonController(item.context, item.favoriteOnButton, item.favoriteOffButton, false,  new ArchiveRepository(), thumb.getId());

        // サムネイルの詳細情報を読み込み
        item.thumb = thumb;

        // 画像URL
        final String imageUrl = thumb.getImageUrl().getSmallUrl();
        final AssetProgressImageView view = item.thumbnail;
        // The path is only changed when it differs, so rebinding a cell that already shows this
        // URL skips setImagePath.
        if (!view.getImageView().getImagePath().equals(imageUrl)) {
            view.setImagePath(imageUrl);
        }

        // タイトル
        final String title = item.thumb.getName();
        item.title.setText(title);

        // お気に入り反映
        // お気に入り設定
        item.controller.setFavorite(item.thumb.isFavorite(), false);

        // イベントリスナを設定
        item.controller.setListener(new ArchiveFavoriteCallback(item));

        // New表示
        final boolean xxx = item.thumb.isNew() && !ArchiveItemIsNotNewRecord.hasRecord("character", item.thumb.getId());
        // INVISIBLE rather than GONE keeps the badge's space, so the cell layout is the same for
        // new and seen items.
        item.newIcon.setVisibility(xxx ? View.VISIBLE : View.INVISIBLE);

        // 選択
        holder.itemView.setOnClickListener(new ArchiveClickHandler(this, thumb, item, 0));
    }


    @Override
    public int getItemCount() {
        return thumbs.size();
    }
}
