/*
 * Decodes an image stream into a BitmapDrawable in three passes over one source: a bounds-only
 * decode, an optional Exif orientation read, then the full decode. DecoderFactory gives every
 * decoder it creates the same Semaphore, so concurrent decodes are capped at its permit count.
 * Each decode takes a permit and runs its blocking work interruptibly. The request's size, scale,
 * config and color options fill BitmapFactory.Options, giving a power-of-two sample size plus a
 * density-based scale factor. Exif rotation and mirroring are then drawn into a new bitmap, and
 * the result records whether any sampling or scaling happened.
 */
package app.cache

import ad.b0_2
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.fetch.SourceResult
import app.image.request.ImageRequest2
import app.sizing.Scale
import app.sizing.SizeChecks
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import lifecycle.BitmapConfigs

public class BitmapDecoder(
    @JvmField val source: ImageSource,
    @JvmField val options: ImageRequest2,
    @JvmField val pool: Semaphore,
    @JvmField val mode: ExifMode
) : Decoder {

    /**
     * Suspends until a permit is free, and runInterruptible lets coroutine cancellation interrupt
     * the blocking BitmapFactory calls inside DecodeBlock.
     */
    override suspend fun decode() = pool.withPermit {
        runInterruptible(EmptyCoroutineContext, DecodeBlock(this@BitmapDecoder))
    }

    private class DecodeBlock(private val outer: BitmapDecoder) : () -> DecodeResult {
        override fun invoke(): DecodeResult {
            val options = BitmapFactory.Options()
            // Wrapping the raw source lets each pass check for a read error afterwards and rethrow
            // it, so a failed read surfaces as its own exception whatever BitmapFactory returned.
            val safeSource = ExceptionRecordingSource(outer.source.source())
            val bufferedSource = b0_2.b(safeSource)
            // Decode the bounds.
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, this pass only fills outWidth, outHeight, outMimeType
            // and outConfig, which the steps below rely on.
            BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
            safeSource.exception?.let { throw it }
            options.inJustDecodeBounds = false

            // Read the metadata.
            val mimeType = options.outMimeType
            // IGNORE never reads Exif and RESPECT_ALL always does. RESPECT_SUPPORTED reads it only
            // when the bounds pass found a MIME type listed in ExifSupport.mimeTypes, and a null
            // MIME type counts as unsupported.
            val readExif = when (outer.mode) {
                ExifMode.IGNORE -> false
                ExifMode.RESPECT_SUPPORTED -> mimeType != null && ExifSupport.mimeTypes.contains(mimeType)
                ExifMode.RESPECT_ALL -> true
            }
            val exifOrientation = if (readExif) {
                val exif = e2.a_2(ExifInputStream(bufferedSource.peek().inputStream()))
                val orientation = exif.d(1, "Orientation")
                // Codes 2, 4, 5 and 7 set flipped. For example, 7 gives flipped with 90 degrees
                // and 5 gives flipped with 270, while 1 or any unlisted value gives no change.
                val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                val degrees = when (exif.d(1, "Orientation")) {
                    3, 4 -> 180
                    5, 8 -> 270
                    6, 7 -> 90
                    else -> 0
                }
                ExifInfo(flipped, degrees)
            } else {
                ExifInfo.NONE
            }
            safeSource.exception?.let { throw it }
            options.inMutable = false

            // Additional options.
            val options2 = outer.options
            options2.colorSpace?.let {
                options.inPreferredColorSpace = it
            }
            options.inPremultiplied = options2.premultiplied
            var config: Bitmap.Config? = options2.config
            val degrees = exifOrientation.degrees
            val flipped = exifOrientation.flipped
            // Rotating or flipping needs a bitmap that can be drawn into.
            if ((flipped || degrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                config = Bitmap.Config.ARGB_8888
            }
            // RGB_565 is chosen only when the request allows it, ARGB_8888 was otherwise going to
            // be used and the bounds pass saw a JPEG. A config still HARDWARE or null here is left
            // alone.
            if (options2.allow565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                config = Bitmap.Config.RGB_565
            }
            // When the bounds pass reported RGBA_F16, that config overrides the one chosen above
            // unless HARDWARE was requested.
            options.inPreferredConfig = if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config

            // Check if we can scale the image within the decoder.
            val metadata = outer.source.metadata()
            val context = options2.context
            val size = options2.size
            // A resource at its original size is scaled by density, from the source's density to
            // the display's, with no sampling.
            if (metadata is ResourceSource && SizeChecks.isOriginal(size)) {
                options.inSampleSize = 1
                options.inScaled = true
                options.inDensity = metadata.density
                options.inTargetDensity = context.resources.displayMetrics.densityDpi
            } else {
                val outWidth = options.outWidth
                if (outWidth > 0) {
                    val outHeight = options.outHeight

                    if (outHeight > 0) {
                        // At 90 or 270 degrees the stored width and height swap, so the target
                        // size is compared against the image as it will be shown.
                        val srcWidth = if (degrees == 90 || degrees == 270) outHeight else outWidth
                        val srcHeight = if (degrees == 90 || degrees == 270) outWidth else outHeight

                        // Calculate the sample size.
                        val scale = options2.scale
                        val dstWidth = if (SizeChecks.isOriginal(size)) srcWidth else BitmapConfigs.toPixels(size.width, scale)
                        val dstHeight = if (SizeChecks.isOriginal(size)) srcHeight else BitmapConfigs.toPixels(size.height, scale)
                        // highestOneBit rounds each ratio down to a power of two. Example:
                        // 4000x3000 into 1000x1000 gives 4 for width and 2 for height; FIT takes 4
                        // and FILL takes 2. A ratio below 1 gives 0, which coerceAtLeast raises to
                        // 1.
                        val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                        val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                        val sampleSize = when (scale) {
                            Scale.FILL -> minOf(widthSample, heightSample)
                            Scale.FIT -> maxOf(widthSample, heightSample)
                        }.coerceAtLeast(1)
                        options.inSampleSize = sampleSize

                        // Calculate the scaling.
                        val inScaled = when (scale) {
                            // The remaining factor is measured against the sampled size.
                            // Continuing the example, FIT at sample 4 gives min(1.0, 1.33) = 1.0,
                            // so no scaling; FILL at sample 2 gives max(0.5, 0.67) = 0.67, a
                            // downscale. noUpscale caps the factor at 1.
                            Scale.FILL -> maxOf(dstWidth / (srcWidth / sampleSize.toDouble()), dstHeight / (srcHeight / sampleSize.toDouble()))
                            Scale.FIT -> minOf(dstWidth / (srcWidth / sampleSize.toDouble()), dstHeight / (srcHeight / sampleSize.toDouble()))
                        }.let { if (options2.noUpscale) it.coerceAtMost(1.0) else it }
                        options.inScaled = inScaled != 1.0
                        if (options.inScaled) {
                            // BitmapFactory scales by inTargetDensity divided by inDensity. The
                            // larger of the two is pinned at Int.MAX_VALUE and the smaller is
                            // computed from it and inScaled. That keeps the computed side below
                            // Int.MAX_VALUE, since inScaled is above 1 in the first branch and
                            // below 1 in the second.
                            when {
                                // Upscale
                                inScaled > 1 -> {
                                    options.inDensity = androidx.transition.b0_2.w1(Int.MAX_VALUE / inScaled)
                                    options.inTargetDensity = Int.MAX_VALUE
                                }
                                else -> {
                                    options.inDensity = Int.MAX_VALUE
                                    options.inTargetDensity = androidx.transition.b0_2.w1(Int.MAX_VALUE * inScaled)
                                }
                            }
                        }
                    } else {
                        // A zero or negative bound from the first pass means no size is known, so
                        // the image decodes at full size without scaling; the outer else does the
                        // same for width.
                        options.inSampleSize = 1
                        options.inScaled = false
                    }
                } else {
                    options.inSampleSize = 1
                    options.inScaled = false
                }
            }

            // Decode the bitmap
            var bitmap: Bitmap? = bufferedSource.use {
                BitmapFactory.decodeStream(it.inputStream(), null, options)
            }
            safeSource.exception?.let { throw it }
            if (bitmap == null) {
                throw IllegalStateException(
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not " +
                            "decode the image data read from the input source (e.g. network, disk, or " +
                            "memory) as it's not encoded as a valid image format."
                )
            }
            bitmap.setDensity(context.resources.displayMetrics.densityDpi)
            // Rotate or flip the bitmap.
            if (flipped || degrees > 0) {
                val matrix = android.graphics.Matrix()
                val dx = bitmap.width / 2f
                val dy = bitmap.height / 2f
                // The mirror is added before the rotation, both about the bitmap's centre, so the
                // rotation acts on the already mirrored image.
                if (flipped) matrix.postScale(-1f, 1f, dx, dy)
                if (degrees > 0) matrix.postRotate(degrees.toFloat(), dx, dy)
                // Adjust the bounding box to always start at (0,0).
                val boundingRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                // Example: rotating a 400x300 bitmap 90 degrees about (200, 150) maps it to left
                // 50 and top -50. It is therefore shifted by (-50, 50) to fit the new 300x400
                // bitmap.
                matrix.mapRect(boundingRect)
                if (boundingRect.left != 0f || boundingRect.top != 0f) {
                    matrix.postTranslate(-boundingRect.left, -boundingRect.top)
                }
                // Apply the transformation matrix.
                val drawWidth = if (degrees == 90 || degrees == 270) bitmap.height else bitmap.width
                val drawHeight = if (degrees == 90 || degrees == 270) bitmap.width else bitmap.height
                // The source's config is reused, falling back to ARGB_8888 when it reports none.
                // The source is recycled after drawing, since only the transformed copy is
                // returned.
                val newBitmap = Bitmap.createBitmap(drawWidth, drawHeight, bitmap.config ?: Bitmap.Config.ARGB_8888)
                Canvas(newBitmap).drawBitmap(bitmap, matrix, DecodeUtils.paint)
                bitmap.recycle()
                bitmap = newBitmap
            }
            // Return the result.
            return DecodeResult(BitmapDrawable(context.resources, bitmap), (options.inSampleSize > 1 || options.inScaled))
        }
    }

    /** Record the last exception that was thrown by [delegate]. */
    class ExceptionRecordingSource(delegate: ad.h_2) : ad.q_2(delegate) {
        /**
         * Holds the latest read failure and is never cleared, so once set, every later check in
         * DecodeBlock rethrows it.
         */
        @JvmField var exception: Exception? = null
        override fun read(sink: ad.e_2, byteCount: Long): Long {
            try {
                return super.read(sink, byteCount)
            } catch (e: Exception) {
                exception = e
                throw e
            }
        }
    }

    class DecoderFactory(
        size: Int,
        mode: ExifMode
    ) : Decoder.Factory {

        /**
         * Every decoder this factory creates shares this Semaphore, so it caps concurrent decodes
         * at size permits.
         */
        @JvmField val pool = Semaphore(size)
        @JvmField val mode = mode

        override fun create(
            l: SourceResult,
            m: ImageRequest2
        ) = BitmapDecoder(l.source, m, pool, mode)

        /**
         * Any two factories compare equal and share one hash code, whatever their permit count or
         * Exif mode.
         */
        override fun equals(other: Any?) = other is DecoderFactory

        override fun hashCode() = DecoderFactory::class.java.hashCode()
    }
}
