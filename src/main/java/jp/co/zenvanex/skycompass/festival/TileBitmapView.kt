/*
 * Shows a remote image repeated as a tile over the whole view. setImagePath turns the path into a
 * URL and cancels the earlier load. It then asks Glide for a bitmap whose cache key includes the
 * app's resource version. The callback wraps the bitmap in a repeating drawable.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.signature.StringSignature

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.AssetCacheRepository

class MapTileView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {

    private var tileTarget: SimpleTarget<Bitmap>? = null

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    fun setImagePath(imagePath: String?) {
        val imageUrl = imagePath?.let { imagePath ->
            AssetCacheRepository().getAssetUrl(imagePath)
        }

        // Clearing the old target stops an earlier, slower load from replacing the newer image.
        tileTarget?.let { Glide.clear(it) }
        tileTarget = null

        if (imageUrl == null) {
            setImageDrawable(null)
            return
        }

        Glide.clear(this)

        val call = Glide.with(context)
            .load(imageUrl)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .dontAnimate()
        // A changed resource version gives a new cache key, so old cached tiles are not reused.
        val signature = MainApplication.instance.applicationData.settings.resourceVersion
        if (signature != null) {
            call.signature(StringSignature(signature))
        }
        tileTarget = call.into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                if(resource != null) {
                    // Fixing the density at xhigh makes the drawable's intrinsic size depend on
                    // the screen: a 100 px bitmap reports 150 on a 480 dpi display.
                    resource.density = DisplayMetrics.DENSITY_XHIGH
                    val drawable = BitmapDrawable(resources, resource)
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                    setImageDrawable(drawable)
                }
            }
        })
    }
}
