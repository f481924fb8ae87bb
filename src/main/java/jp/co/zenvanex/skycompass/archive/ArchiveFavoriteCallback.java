/*
 * Keeps a character cell in step with its favourite button. Only a completed change acts: it
 * writes the new state into the cell's thumb and asks the adapter to rebind that row.
 */
package jp.co.zenvanex.skycompass.archive;

public final class ArchiveFavoriteCallback implements FavoriteButtonController.FavoriteListener {
    public final ArchiveCharacterViewHolder item;


    /**
     * コンストラクタ.
     *
     * @param characterItemViewHolder お気に入りコントローラーと、サムネイル情報を管理しているアイテム
     */
    public ArchiveFavoriteCallback(final ArchiveCharacterViewHolder characterItemViewHolder) {
        item = characterItemViewHolder;
    }


    @Override
    public void onFavoriteRequested(final boolean updated) {
    }


    @Override
    public void onFavoriteChanged(final boolean updated) {
        // Cell側のお気に入り状態変更
        item.thumb.setFavorite(updated);
        if (item.listener != null) {
            // Rebinding makes onBindViewHolder apply the updated thumb to the cell.
            item.listener.notifyItemChanged(item.getAdapterPosition());
        }
    }


    @Override
    public void onFailure(final Throwable e) {
    }
}
