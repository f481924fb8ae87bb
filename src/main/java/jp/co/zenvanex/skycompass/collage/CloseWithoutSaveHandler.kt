/*
 * Asks for confirmation before leaving without saving by showing a yes/no dialog with request code
 * 1; LayoutResultHandler finishes the activity when that dialog returns OK.
 */
package jp.co.zenvanex.skycompass.collage

import jp.co.zenvanex.skycompass.R
import kotlin.jvm.internal.Lambda

class CloseWithoutSaveHandler(
    private val activity: CollageActivity
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        YesNoDialogFragment.Factory.newInstance(
            1,
            R.drawable.icon_caution,
            R.string.photo_message_close_without_save,
            R.string.photo_label_close_without_save
        ).show(
            activity.supportFragmentManager,
            "photo_close"
        )
    }
}
