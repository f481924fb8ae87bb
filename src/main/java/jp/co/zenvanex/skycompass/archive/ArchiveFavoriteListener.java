/*
 * Reacts to favorite toggles on a thumbnail row. Once a change is confirmed, it updates the
 * holder's bound item and asks the index listener to redraw that row. The request and failure
 * callbacks do nothing.
 */
package jp.co.zenvanex.skycompass.archive;

/**
 * お気に入りクリックイベントを処理するリスナ。
 */
public final class ArchiveFavoriteListener implements FavoriteButtonController.FavoriteListener {
    public final ArchiveThumbViewHolder holder;

    /**
     * コンストラクタ。
     * @param holder ビューホルダ
     */
    public ArchiveFavoriteListener(final ArchiveThumbViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFavoriteRequested(final boolean favorite) {
    }

    @Override
    public void onFavoriteChanged(final boolean favorite) {
        // Needs the holder's summonThumb to be bound before any change arrives.
        holder.summonThumb.setFavorite(favorite);

        if (holder.clickListener != null) {
            // Skipped when no listener is bound, so the item is still updated but the row is not
            // redrawn.
            holder.clickListener.notifyItemChanged(holder.getBindingAdapterPosition());
        }
    }

    @Override
    public void onFailure(final Throwable t) {
    }
}
