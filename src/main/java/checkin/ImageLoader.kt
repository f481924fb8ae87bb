package checkin

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Nullable-aware naive bitmap loader. When [context] is non-null, fires
 * an image request with hardware bitmaps disabled and forwards the
 * decoded drawable's bitmap to [callback]. When [context] is null,
 * delivers null to [callback] synchronously.
 *
 *  * Multiple [loadUri] calls each fire a separate
 * request.
 */
open class ImageLoader(val context: Context?) : ThumbnailLoader {
    /**
     * Read again at every delivery, so a null callback silently drops results.
     */
    @JvmField
    var callback: ThumbnailLoader.BitmapCallback? = null

    final override fun reset() {}

    final override fun loadUri(uri: Uri) {
        val ctx = context
        if (ctx == null) {
            callback?.onBitmapReady(null)
            return
        }
        val builder = ImageRequest.Builder(ctx)
        // The key is set only when present; otherwise the builder keeps its own value. No asset
        // configuration stands in this tree to give one (as for AssetImageView).
        val imageKey: String? = null
        if (imageKey != null) {
            builder.diskCacheKey(imageKey)
        }
        builder.allowHardware(false)
        builder.data(uri)
        builder.listener(object : ImageRequest.Listener {
            // This path delivers null, the same value a missing context produces.
            override fun onError(request: ImageRequest, result: ErrorResult) {
                callback?.onBitmapReady(null)
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                // A drawable that is not a BitmapDrawable yields null rather than an exception.
                val drawable = result.drawable as? BitmapDrawable
                val bitmap = drawable?.bitmap
                callback?.onBitmapReady(bitmap)
            }
        })
        ctx.imageLoader.enqueue(builder.build())
    }

    final override fun setCallback(callback: ThumbnailLoader.BitmapCallback?) {
        // Requests already in flight report to whichever callback is set when they finish.
        this.callback = callback
    }
}
