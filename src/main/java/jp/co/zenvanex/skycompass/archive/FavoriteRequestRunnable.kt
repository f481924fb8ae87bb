/*
 * Builds an ArchiveStoryDetailActivity.FavoriteToggleCallback and sends a FavoriteArchiveRequest
 * for the favoriteState id with the requested isFavorite. Success and errors both go to that
 * callback. favoriteState must be non-null when run executes, or the !! throws.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent
import app.api.callbacks.ApiSuccessConsumer
import app.api.callbacks.ErrorReporter
import app.dialog.FavoriteDialog
import jp.co.zenvanex.skycompass.api.Api
import app.tasks.FavoriteArchiveRequest

class FavoriteRequestRunnable(
    private val activity: ArchiveStoryDetailActivity,
    private val isFavorite: Boolean,
    private val resultIntent: Intent,
    private val favoriteDialog: FavoriteDialog,
    private val wasFavorite: Boolean
) : Runnable {

    override fun run() {
        val callback = ArchiveStoryDetailActivity.FavoriteToggleCallback(
            activity, isFavorite, resultIntent, favoriteDialog, wasFavorite
        )
        val story = activity.favoriteState!!
        val favoriteService = activity.repository
        Api.call(FavoriteArchiveRequest(story.id, 2, isFavorite))
            .subscribe(ApiSuccessConsumer(3, callback), ErrorReporter(favoriteService, callback, 2))
    }
}
