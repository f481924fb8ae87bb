/*
 * Writes a finished favorite toggle into the row's world data and asks the row's adapter to rebind
 * that row; request and failure events are ignored.
 */
package jp.co.zenvanex.skycompass.archive

/**
 * ワールドのお気に入り切り替え完了時のリスナー。
 */
internal class FavoriteToggleListener(private val holder: ArchiveWorldFragment2.WorldViewHolder) : FavoriteButtonController.FavoriteListener {
    override fun onFavoriteChanged(isFavorite: Boolean) {
        this.holder.data!!.isFavorite = isFavorite
        holder.parentAdapter?.notifyItemChanged(holder.adapterPosition)
    }

    override fun onFavoriteRequested(isFavorite: Boolean) {}

    override fun onFailure(error: Throwable) {}
}
