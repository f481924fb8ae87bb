/*
 * Overlays short-lived stamp images on the view: showStamp picks a random centre outside the
 * middle third, clones one inflated animator and binds it to a new StampInfo. Each property write
 * on that StampInfo invalidates the view, and onDraw draws every live stamp at that moment's alpha
 * and scale. The animation's end removes the stamp, and detaching cancels and clears all of them.
 * The stamps list is shared with animator callbacks, so every access locks on it. setStampImages
 * must run before containsStamp, showStamp or onDraw, since the image map is lateinit.
 */
package jp.co.zenvanex.skycompass.livestream

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import jp.co.zenvanex.skycompass.R
import kotlin.math.min

class LiveStampView : View {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Inflated once; each stamp gets its own clone so several stamps can animate independently.
     */
    private val animations =
        AnimatorInflater.loadAnimator(context, R.animator.live_stamp)
    /**
     * One drawable per name is shared by all stamps of that name, which is why onDraw sets alpha
     * and bounds just before each draw.
     */
    private lateinit var stampImages: Map<String, Drawable>
    private val stamps = mutableListOf<StampInfo>()

    /**
     * A fifth of the shorter side, e.g. 1080x1920 gives 216; it is 0 before layout.
     */
    private val stampSize: Int
        get() {
            val baseSize = min(width, height)
            return (baseSize * 0.2f).toInt()
        }

    fun setStampImages(stampImageMap: Map<String, Bitmap>) {
        stampImages = stampImageMap.mapValues { (_, bitmap) ->
            BitmapDrawable(context.resources, bitmap)
        }
        invalidate()
    }

    fun containsStamp(id: String): Boolean = stampImages.containsKey(id)

    fun showStamp(name: String) {
        // Unknown names are dropped silently.
        if (!containsStamp(name)) return

        val (sx, sy) = pickStampPosition(stampSize)
        val startPosition = Point(sx, sy)
        val animation = animations.clone()
        val stamp = StampInfo(name, startPosition, animation)
        synchronized(stamps) {
            stamps.add(stamp)
        }

        // Callbacks are set after adding but before start, so the first update and the end both
        // find the stamp listed.
        stamp.endCallback = {
            synchronized(stamps) {
                stamps.remove(stamp)
            }
        }

        stamp.updateCallback = {
            invalidate()
        }
        stamp.animator.start()
    }

    /**
     * safeZone keeps the whole stamp on screen; avoidZone is the middle third grown by half a
     * stamp so no stamp overlaps it. E.g. 900x900 with size 180: safe 90..810, avoid 210..690 on
     * each axis.
     */
    fun pickStampPosition(size: Int): Pair<Int, Int> {
        // NOTE: position corresponds to the center of stamp image
        val d = size / 2
        val safeZone = Rect(0, 0, width, height).apply {
            inset(d, d)
        }
        val avoidZone = Rect(width / 3, height / 3, width * 2 / 3, height * 2 / 3).apply {
            inset(-d, -d)
        }

        // Up to ten random draws (inclusive ranges) before falling back to the safe zone's
        // top-left corner.
        repeat(10) {
            val x = (safeZone.left..safeZone.right).random()
            val y = (safeZone.top..safeZone.bottom).random()
            if (!avoidZone.contains(x, y)) {
                return (x to y)
            }
        }

        // ignore avoidZone
        return safeZone.run { left to top }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The hardware layer lives only while attached and is dropped in onDetachedFromWindow.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        synchronized(stamps) {
            for (stamp in stamps) {
                stamp.animator.apply {
                    // Listeners go first because cancel reports the end, whose endCallback would
                    // remove from the list during this loop.
                    removeAllListeners()
                    cancel()
                }
            }
            stamps.clear()
        }
        setLayerType(LAYER_TYPE_NONE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawColor(Color.TRANSPARENT)

        // Layout preview: up to five images at random spots, no animation.
        if (isInEditMode) {
            for (drawable in stampImages.values.take(5)) {
                val size = stampSize
                val d = size / 2
                val (px, py) = pickStampPosition(size)
                drawable.setBounds(px - d, py - d, px + d, py + d)
                drawable.draw(canvas)
            }
        } else {
            val size = stampSize
            synchronized(stamps) {
                for (stamp in stamps) {
                    // E.g. size 216 and scale 0.5 give s = 108 and d = 54.
                    val s = size * stamp.scale
                    val d = (s / 2).toInt()
                    // getValue throws if a running stamp's name is missing from a map set later by
                    // setStampImages.
                    stampImages.getValue(stamp.name).let { drawable ->
                        drawable.alpha = (255 * stamp.alpha).toInt()
                        stamp.position.let { (sx, sy) ->
                            drawable.setBounds(sx - d, sy - d, sx + d, sy + d)
                        }
                        drawable.draw(canvas)
                    }
                }
            }
        }
    }

    /**
     * Animation target; the animator writes alpha and scale through these setters by property
     * name.
     */
    class StampInfo(val name: String, val position: Point, val animator: Animator) {
        var endCallback: (() -> Unit)? = null
        var updateCallback: (() -> Unit)? = null

        @set:Keep
        var alpha: Float = 0f
            set(value) {
                field = value
                updateCallback?.invoke()
            }

        @set:Keep
        var scale: Float = 0f
            set(value) {
                field = value
                updateCallback?.invoke()
            }

        init {
            animator.run {
                // Binds this clone to this stamp only.
                setTarget(this@StampInfo)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        // Only a real end triggers removal; onDetachedFromWindow strips listeners
                        // before cancelling.
                        endCallback?.invoke()
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
            }
        }
    }
}
