package ui

import android.content.Context
import android.util.Size

/** The size of the display in pixels. */
fun Context.getScreenSize(): Size? {
    val metrics = resources.displayMetrics
    return Size(metrics.widthPixels, metrics.heightPixels)
}
