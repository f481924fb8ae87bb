/*
 * Sends a world favourite change when run. It builds one FavoriteResultCallback from the
 * constructor values and a WorldFavoriteRequest for the current world id. Api.call's result goes
 * to ListResponseConsumer on success and FailureReporter on error, and both report to that same
 * callback.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Intent
import app.dialog.FavoriteDialog
import jp.co.zenvanex.skycompass.api.Api
import app.api.callbacks.FailureReporter
import app.api.callbacks.ListResponseConsumer
import app.archive.WorldFavoriteRequest

@Suppress("MaxLineLength", "FunctionNaming")
class ArchiveWorldFavoriteRunnable(
    private val activity: ArchiveWorldDetailActivity,
    private val isFavorite: Boolean,
    private val intent: Intent,
    private val favoriteDialog: FavoriteDialog,
    private val isFavoriteNow: Boolean
) : Runnable {

    override fun run() {
        val callback = ArchiveWorldDetailActivity.FavoriteResultCallback(
            activity,
            isFavorite,
            intent,
            favoriteDialog,
            isFavoriteNow,
        )
        // activity.worldData must be set before run, or this line throws.
        val request = WorldFavoriteRequest(
            activity.worldData!!.id,
            isFavorite,
        )
        Api.call(request)
            .subscribe(
                ListResponseConsumer(
                    3,
                    callback
                ),
                FailureReporter(
                    activity.subscriptions,
                    callback,
                    3
                )
            )
    }
}
