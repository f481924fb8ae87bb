/*
 * Shows a caution dialog with no title and a fixed communication-error message.
 */
package app.collage.callbacks

import app.dialog.ErrorDialogFragment

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CollageActivity

class CommErrorDialogAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        ErrorDialogFragment().apply {
            icon = R.drawable.icon_caution
            title = null
            message = "通信エラーが発生しました。"
        }.show(activity.supportFragmentManager).subscribe()
    }
}
