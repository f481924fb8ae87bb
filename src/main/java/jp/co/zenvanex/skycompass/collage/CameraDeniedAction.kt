/*
 * Shows an error dialog with the camera access-denied message; once it is dismissed,
 * CollageFinishListener receives control for the activity.
 */
package jp.co.zenvanex.skycompass.collage

import app.dialog.PosterErrorDialog
import jp.co.zenvanex.skycompass.R

class CameraDeniedAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        PosterErrorDialog.newInstance(activity.getString(R.string.access_denied_camera)).apply {
            dismissListener = CollageFinishListener(this@CameraDeniedAction.activity)
        }.show(activity.supportFragmentManager, "CollageActivity")
    }
}
