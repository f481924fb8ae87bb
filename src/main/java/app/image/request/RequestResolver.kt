/*
 * Turns an ImageRequest plus a measured Size into the ImageRequest2 options used for loading;
 * resolveOptions may then adjust the network policy from memory state. Both methods build a fresh
 * ImageRequest2 copying every field except those they change, so a new field has to be added to
 * both constructor calls.
 */
package app.image.request

import android.graphics.Bitmap
import androidx.transition.b0_2
import app.sizing.Dimension
import app.sizing.Scale
import app.sizing.Size
import drawable.ViewTarget
import image.cache.ImageLoader
import lifecycle.BitmapConfigs
import lifecycle.MemoryLimiter
import lifecycle.isSampled

internal class RequestResolver(
    private val imageLoader: ImageLoader, private val sizeTracker: MemoryLimiter
) {

    private val hardwareTracker = b0_2()

    fun resolveRequest(request: ImageRequest, size: Size): ImageRequest2 {
        // Ensure the config is valid.
        var config = request.config
        val hasTransformations = request.transformations.isNotEmpty()
        // && binds tighter than ||: ARGB_8888 replaces the config when transformations exist and
        // the config is outside SUPPORTED_CONFIGS, or when HARDWARE is requested but
        // canUseHardware refuses it. Without transformations an unsupported non-hardware config is
        // kept.
        if (hasTransformations && config !in BitmapConfigs.SUPPORTED_CONFIGS ||
            (config == Bitmap.Config.HARDWARE && !canUseHardware(request, config))) {
            config = Bitmap.Config.ARGB_8888
        }

        // Ensure the scale is valid.
        val scale = if (size.width == Dimension.UNDEFINED || size.height == Dimension.UNDEFINED) {
            // An undefined width or height forces FIT, whatever scale the request asked for.
            Scale.FIT
        } else {
            request.scale
        }

        // RGB_565 is allowed only if the request allows it, there are no transformations and the
        // resolved config is not ALPHA_8.
        return ImageRequest2(
            context = request.context,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            isSampled = isSampled(request),
            allowRgb565 = request.allowRgb565 && !hasTransformations && config != Bitmap.Config.ALPHA_8,
            useMemoryCache = request.useMemoryCache,
            cacheKey = request.cacheKey,
            headers = request.headers,
            tags = request.tags,
            extras = request.extras,
            memoryPolicy = request.memoryPolicy,
            diskPolicy = request.diskPolicy,
            networkPolicy = request.networkPolicy)
    }

    fun resolveOptions(options: ImageRequest2): ImageRequest2 {
        val config = options.config
        var networkPolicy = options.networkPolicy
        // The policy changes in one case only: network reads are enabled and the tracker reports
        // no low memory, which sets network to DISABLED; otherwise the same options object is
        // returned.
        if (networkPolicy.readEnabled) {
            val isLowMemory =
                synchronized(sizeTracker) {
                    sizeTracker.refresh()
                    sizeTracker.isLowMemory
                }
            if (!isLowMemory) {
                networkPolicy = CachePolicy.DISABLED
            } else {
                return options
            }
        } else {
            return options
        }

        return ImageRequest2(
            context = options.context,
            config = config,
            colorSpace = options.colorSpace,
            size = options.size,
            scale = options.scale,
            isSampled = options.isSampled,
            allowRgb565 = options.allowRgb565,
            useMemoryCache = options.useMemoryCache,
            cacheKey = options.cacheKey,
            headers = options.headers,
            tags = options.tags,
            extras = options.extras,
            memoryPolicy = options.memoryPolicy,
            diskPolicy = options.diskPolicy,
            networkPolicy = networkPolicy)
    }

    companion object {
        // Hardware bitmaps need hardware permission and, for attached views, hardware acceleration.
        @JvmStatic
        fun canUseHardware(request: ImageRequest, config: Bitmap.Config): Boolean {
            if (config != Bitmap.Config.HARDWARE) {
                return true
            }
            if (!request.allowHardware) {
                return false
            }
            val target = request.target
            if (target is ViewTarget) {
                val view = target.view
                if (view.isAttachedToWindow && !view.isHardwareAccelerated) {
                    return false
                }
            }
            return true
        }
    }
}
