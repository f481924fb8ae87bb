/*
 * Handles favorite toggles for a video row. After a change is confirmed, it passes the new state
 * to the holder's favorite controller and asks the index listener to redraw the row at its adapter
 * position. The request and failure callbacks do nothing.
 */
package jp.co.zenvanex.skycompass.archive;

/**
 * お気に入りクリックイベントを処理するリスナ。
 */
public final class ArchiveWorldFavoriteListener implements FavoriteButtonController.FavoriteListener {
    public final ArchiveVideoViewHolder holder;

    /**
     * コンストラクタ。
     * @param holder ビューホルダ
     */
    public ArchiveWorldFavoriteListener(final ArchiveVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFavoriteRequested(final boolean isFavoriteNow) {
    }

    @Override
    public void onFavoriteChanged(final boolean isFavoriteFixed) {
        // Needs the holder's favoriteController to be set before any change arrives.
        holder.favoriteController.setFavorite(isFavoriteFixed);

        if (holder.clickListener != null) {
            // Skipped when no listener is bound, so only the controller is updated.
            holder.clickListener.notifyItemChanged(holder.getAdapterPosition());
        }
    }

    @Override
    public void onFailure(final Throwable t) {
    }
}
