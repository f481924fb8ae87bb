package app.anniversary.ui

import android.view.View
import jp.co.zenvanex.skycompass.anniversary.AnniversaryActivity
import jp.co.zenvanex.skycompass.widget.AssetImageView

class AssetListener(private val activity: AnniversaryActivity) : AssetImageView.AssetImageListener {

    override fun onImageLoaded(view: AssetImageView) {
    }

    /**
     * On failure the header switches to logoView. INVISIBLE keeps assetImage's layout
     * space, and success needs no change.
     */
    override fun onImageLoadFailed(view: AssetImageView) {
        activity.binding.apply {
            assetImage.visibility = View.INVISIBLE
            logoView.visibility = View.VISIBLE
        }
    }
}
