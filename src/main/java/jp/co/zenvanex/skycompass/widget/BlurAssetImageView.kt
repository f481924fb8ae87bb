/*
 * Loads an asset image through Coil and blurs it before display. loadBlurredImage resolves the
 * path with AssetCacheRepository, requests a software bitmap and applies BlurTransformation at the
 * given level; setImagePath does the same at level 0.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import transform.BlurTransformation

class BlurAssetImageView : AppCompatImageView {
    private val assetCacheRepository = AssetCacheRepository()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadBlurredImage(level: Int, path: String?) {
        // A null path returns before any request and leaves the current image; unlike in
        // AssetImageView, a blank path is still resolved and requested.
        if (path == null) return
        val res = this.assetCacheRepository.getAssetUrl(path)
        val imageLoader = this.context.imageLoader
        val request = ImageRequest.Builder(this.context).apply {
            data(res)
            target(ImageViewTarget(this@BlurAssetImageView))
            allowHardware(false)
            // No asset configuration provider stands in this tree, so no request carries a key.
            val cacheKey: String? = null
            if (cacheKey != null) {
                diskCacheKey(cacheKey)
            }
            transformations(arrayOf(BlurTransformation(level, 2)).toList())
        }.build()
        imageLoader.enqueue(request)
    }

    fun setImagePath(path: String?) {
        this.loadBlurredImage(0, path)
    }
}
