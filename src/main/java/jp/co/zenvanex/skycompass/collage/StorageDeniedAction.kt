/*
 * Shows an error dialog with the photo-storage access-denied message; once it is dismissed,
 * CollageResetListener receives control for the activity.
 */
package jp.co.zenvanex.skycompass.collage

import app.dialog.PosterErrorDialog
import jp.co.zenvanex.skycompass.R

class StorageDeniedAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        PosterErrorDialog.newInstance(activity.getString(R.string.access_denied_photo_storage)).apply {
            dismissListener = CollageResetListener(this@StorageDeniedAction.activity)
        }.show(activity.supportFragmentManager, "CollageActivity")
    }
}
