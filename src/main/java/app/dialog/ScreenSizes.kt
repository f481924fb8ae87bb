/*
 * Returns the usable window size in pixels, taking one path per API level. From API 30 it uses the
 * current window metrics minus the navigation-bar and display-cutout insets. Below 30 it uses the
 * default display's getSize. It returns null when the window manager, metrics or display is
 * unavailable.
 */
package app.dialog

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.view.Display
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import compat.ColorResolver

object ScreenSizes {

    @JvmStatic
    fun getScreenSize(context: Context): Size? {
        val size: Size? = if (Build.VERSION.SDK_INT >= 30) {
            val windowManager: WindowManager? = ColorResolver.getSystemService(context, WindowManager::class.java)
            if (windowManager != null) {
                val windowMetric: WindowMetrics? = windowManager.currentWindowMetrics
                if (windowMetric != null) {
                    // Ignoring visibility subtracts these insets even while the bars are hidden,
                    // so the size stays the same across immersive modes.
                    val insets: Insets = windowMetric.windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() or
                                WindowInsets.Type.displayCutout()
                    )
                    // Example: bounds 1080x2400 with a 132-pixel bottom navigation inset give
                    // 1080x2268.
                    val within: Size = Size(
                        windowMetric.bounds.width() - (insets.left + insets.right),
                        windowMetric.bounds.height() - (insets.top + insets.bottom)
                    )
                    within
                } else null
            } else null
        } else {
            val display: Display? = getDefaultDisplay(context)
            if (display != null) {
                val point = Point()
                display.getSize(point)
                val size: Size = Size(point.x, point.y)
                size
            } else null
        }

        return size
    }

    /**
     * Below API 30 the display comes from WindowManager.defaultDisplay; it is null when no window
     * manager is found.
     */
    fun getDefaultDisplay(context: Context): Display? {
        val display: Display? = if (Build.VERSION.SDK_INT >= 30) {
            context.display
        } else {
            val windowManager: WindowManager? = ColorResolver.getSystemService(context, WindowManager::class.java)
            windowManager?.defaultDisplay
        }
        return display
    }
}
