/*
 * Receives the result of a gallery favorite toggle request. On success it flips the detail data's
 * favorite flag, then updates the button and the favorite dialog. On failure it closes the dialog,
 * puts the still-unchanged flag into the result intent and shows an error that carries a
 * ReloadRunnable.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent
import app.location.ResultCallback
import jp.co.zenvanex.skycompass.api.EmptyResponse
import task.ReloadRunnable as ExecutorTask

class ArchiveGalleryFavoriteCallback(
    private val activity: ArchiveGalleryDetailActivity,
    private val intent: Intent
) : ResultCallback<EmptyResponse?> {

    override fun onSuccess(response: EmptyResponse?) {
        with(activity) {

            with(galleryDetailData) {
                if (this != null) {
                    // Success only inverts the stored flag, so true becomes false.
                    // favoriteController must be non-null here or the !! throws. If
                    // galleryDetailData is null, nothing changes.
                    val favorite = !isFavorite
                    isFavorite = favorite

                    // お気に入り状態の表示を変更する
                    activity.updateFavoriteButton(favorite)

                    // ダイアログ側のお気に入り状態も更新する
                    activity.favoriteController!!.setFavorite(favorite)
                }
            }
        }
    }

    override fun onFailure(e: Throwable) {

        with(activity) {
            // ダイアログを閉じる
            favoriteController?.dismissAllowingStateLoss()

            // 現在のお気に入り状態を結果に設定する
            val galleryaDetailData = galleryDetailData!!
            val favorite = galleryaDetailData.isFavorite
            intent.putExtra("RESULT_IS_FAVORITE", favorite)
            ArchiveErrorHandler.showArchiveError(activity, e, ExecutorTask(activity, 27))
        }
    }
}
