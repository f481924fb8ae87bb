package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.c1_2
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import app.image.request.h_2
import drawable.a_2
import transform.BlurTransformation

/**
 * Loads a blurred asset with no fallback, listener or error placeholder.
 */
class BlurAssetImageView : AppCompatImageView {
    private val assetCacheRepository = AssetCacheRepository()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadBlurredImage(level: Int, path: String?) {
        // Only null is skipped here; a blank path still goes to getAssetUrl.
        if (path == null) return
        val res = this.assetCacheRepository.getAssetUrl(path)
        val imageLoader = c1_2.E(this.context)
        val request = h_2.a_2(this.context).apply {
            this.c = res
            this.d = a_2(this@BlurAssetImageView)
            this.M = null
            this.N = null
            this.O = null
            this.r = false
            val cacheKey = MainApplication.holder.getInstance().getAssetConfig().provider.getCacheKey()
            if (cacheKey != null) {
                this.g = cacheKey
            }
            this.m = w5.b_2.a(arrayOf<u5.a_2>(BlurTransformation(level, 2)).toList())
        }.a()
        imageLoader.a(request)
    }

    fun setImagePath(path: String?) {
        // This entry point always passes level 0.
        this.loadBlurredImage(0, path)
    }
}
