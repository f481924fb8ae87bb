package checkin

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.core.view.c1_2
import jp.co.zenvanex.skycompass.MainApplication
import app.image.request.f_2
import app.image.request.h_2
import app.image.request.q_2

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
        val builder = h_2.a_2(ctx)
        // The key is set only when present; otherwise the builder keeps its own value.
        val imageKey = MainApplication.holder.audioPlayerController.getApplicationData().preferences.getImageKey()
        if (imageKey != null) {
            builder.g = imageKey
        }
        builder.r = false
        builder.c = uri
        builder.e = object : h_2.b_2 {
            // This path delivers null, the same value a missing context produces.
            override fun b(request: h_2, result: f_2) {
                callback?.onBitmapReady(null)
            }

            override fun c(request: h_2, result: q_2) {
                // A drawable that is not a BitmapDrawable yields null rather than an exception.
                val drawable = result.a as? BitmapDrawable
                val bitmap = drawable?.bitmap
                callback?.onBitmapReady(bitmap)
            }
        }
        c1_2.E(ctx).a(builder.a())
    }

    final override fun setCallback(callback: ThumbnailLoader.BitmapCallback?) {
        // Requests already in flight report to whichever callback is set when they finish.
        this.callback = callback
    }
}
