/*
 * Draws three bars that rise and fall in turn by redrawing itself every 150 ms while it is not
 * stopping and is visible. setStopping freezes the bars at one fixed low level and invalidates so
 * the change shows at once.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Three bars marking the row of the playing track: they move while playing and stand still when
 * stopping is set.
 */
class MusicEqualizerAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.parseColor("#FF1E88E5") }
    private var stopping = false
    private var frame = 0

    fun setStopping(stopping: Boolean) {
        this.stopping = stopping
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = width / 5f
        for (i in 0 until 3) {
            // Moving levels step through 1/6 to 6/6 as frame grows, with bar i two frames ahead of
            // the bar before it. For example, frame 0 gives 1/6, 3/6 and 5/6 for the three bars.
            // Stopped bars all stand at 0.3.
            val level = if (stopping) 0.3f else (((frame + i * 2) % 6) + 1) / 6f
            val left = barWidth * (i * 2)
            canvas.drawRect(left, height * (1 - level), left + barWidth, height.toFloat(), paint)
        }
        if (!stopping && visibility == VISIBLE) {
            frame++
            postInvalidateDelayed(150L)
        }
    }
}
