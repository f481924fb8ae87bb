package jp.co.zenvanex.skycompass

import jp.co.zenvanex.skycompass.home.FrameCropImage
import jp.co.zenvanex.skycompass.widget.AssetImageView

/** The anniversary banner loaded from the meta: its crop frame follows the home scroll. */
class AnniversaryListener(private val image: FrameCropImage, private val activity: MainActivity) :
    AssetImageView.AssetImageListener {
    override fun onImageLoaded(view: AssetImageView) {
        activity.updateMenuImageFrames()
    }

    override fun onImageLoadFailed(view: AssetImageView) {
    }
}

/** The real event banner loaded from the meta: its crop frame follows the home scroll. */
class RealEventListener(private val image: FrameCropImage, private val activity: MainActivity) :
    AssetImageView.AssetImageListener {
    override fun onImageLoaded(view: AssetImageView) {
        activity.updateMenuImageFrames()
    }

    override fun onImageLoadFailed(view: AssetImageView) {
    }
}
