/*
 * Toggles the constructor-given view, not the callback's argument: visible when an asset image
 * fails to load, gone once one loads.
 */
package app.livestream.epoxy

import android.view.View
import jp.co.zenvanex.skycompass.widget.AssetImageView

class AssetVisibilityListener(
    val view: AssetImageView
) : AssetImageView.AssetImageListener {

    override fun onImageLoadFailed(view: AssetImageView) {
        this.view.visibility = View.VISIBLE
    }

    override fun onImageLoaded(view: AssetImageView) {
        this.view.visibility = View.GONE
    }
}
