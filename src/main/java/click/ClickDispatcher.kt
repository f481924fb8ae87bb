package click

import android.view.View
import app.dialog.ZoomImageFragment
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity

/** Click listener whose kind picks the screen's step (kind 3: the gallery detail's zoom button). */
class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                val activity = target as ArchiveGalleryDetailActivity
                val item = activity.galleryDetailData ?: return
                ZoomImageFragment.newInstance(0, item.images.largeUrl, null, null, false)
                    .show(activity.supportFragmentManager, null)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
