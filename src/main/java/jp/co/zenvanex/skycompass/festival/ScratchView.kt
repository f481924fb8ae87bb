/*
 * Lets the user scratch translucent strokes over a text view. Finger moves draw line segments into
 * an offscreen bitmap, and each draw merges that bitmap with the rendered text. The bitmap is
 * created on the first touch, so nothing is drawn before then.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

class ScratchView(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    private var scratchBitmap: Bitmap? = null
    private val erasePaint: Paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    /**
     * Last touch point of the current stroke. It is null between strokes so that a new stroke
     * never joins the previous one.
     */
    var before: PointF? = null

    override fun onDraw(canvas: Canvas?) {
        val canvas = canvas ?: return
        val scratchBitmap = scratchBitmap;
        if(scratchBitmap != null) {
            val layer = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
            val layerCanvas = Canvas(layer)
            super.onDraw(layerCanvas)
            // SRC_OUT keeps stroke pixels only where the text is transparent and drops the text
            // itself, so the text shows as gaps in the strokes.
            layerCanvas.drawBitmap(scratchBitmap, 0f, 0f, erasePaint)
            canvas.drawBitmap(layer, 0f, 0f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var scratchBitmap = scratchBitmap
        if (scratchBitmap == null) {
            scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            this.scratchBitmap = scratchBitmap
        }
        val canvas = Canvas(scratchBitmap)

        if (event?.action == MotionEvent.ACTION_MOVE) {
            val paint = Paint()
            paint.color = Color.argb(76, 0, 0, 0)
            paint.strokeWidth = 30f

            // The first move after a lift only records a point, and zero-length segments are
            // skipped.
            before?.let { before ->
                if(!before.equals(event.x, event.y)) {
                    canvas.drawLine(before.x, before.y, event.x, event.y, paint)
                }
            }
            before = PointF(event.x, event.y)
            invalidate()
        } else if (event?.action == MotionEvent.ACTION_UP) {
            before = null
        }

        // Returning true keeps move and up events coming to this view.
        return true
    }
}
