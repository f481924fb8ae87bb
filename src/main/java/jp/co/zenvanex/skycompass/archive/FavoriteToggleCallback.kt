/*
 * Copies a confirmed favorite change into the holder's story and asks the adapter to rebind that
 * row; request and failure events are ignored.
 */
package jp.co.zenvanex.skycompass.archive

internal class FavoriteToggleCallback(private val holder: StoryViewHolder) :
    FavoriteButtonController.FavoriteListener {
    override fun onFavoriteChanged(favorite: Boolean) {
        holder.story!!.isFavorite = favorite
        holder.adapter?.notifyItemChanged(holder.bindingAdapterPosition)
    }

    override fun onFavoriteRequested(favorite: Boolean) {}
    override fun onFailure(e: Throwable) {}
}
