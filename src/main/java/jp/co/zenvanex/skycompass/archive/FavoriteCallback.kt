/*
 * Keeps the intent's "RESULT_IS_FAVORITE" extra in step with the favourite button. It holds the
 * requested value while a request runs, the confirmed value after a change, and the constructor's
 * detail value after a failure.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent

/**
 * キャラクター情報のお気に入り処理を受け取るリスナークラス
 */
class FavoriteCallback(
    val fragment: ArchiveCharacterDetailFragment,
    private val intent: Intent,
    private val characterDetail: ArchiveStory?
) : FavoriteButtonController.FavoriteListener {
    override fun onFavoriteRequested(isNextFavorite: Boolean) {
        intent.putExtra("RESULT_IS_FAVORITE", isNextFavorite)
    }

    override fun onFavoriteChanged(isFavorite: Boolean) {
        // If the host is detached or has no detail, neither the detail nor the extra is updated.
        val host = fragment.host ?: return
        val detail = host.characterDetail ?: return
        detail.setFavorite(isFavorite)
        intent.putExtra("RESULT_IS_FAVORITE", isFavorite)
    }

    override fun onFailure(throwable: Throwable) {
        intent.putExtra("RESULT_IS_FAVORITE", characterDetail?.isFavorite)
    }
}
