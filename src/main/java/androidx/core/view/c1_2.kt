package androidx.core.view

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import java.util.Calendar
import java.util.Date

/**
 * Minifier-merged holder: static binding adapters and small helpers.
 */
class c1_2 {
    companion object {
        /** The object cast to the class, or null when it is not one. */
        @JvmStatic
        fun <T> e0(cls: Class<T>, obj: Any?): T? = if (cls.isInstance(obj)) cls.cast(obj) else null

        /** Image-path binding adapter: hands the path to the view's setImagePath (AssetImageView, AssetProgressImageView, ...). */
        @JvmStatic
        fun i0(view: View, path: String?) {
            view.javaClass.getMethod("setImagePath", String::class.java).invoke(view, path)
        }

        /** HTML text binding adapter. */
        @JvmStatic
        fun h0(view: TextView, html: String?) {
            view.text = if (html == null) null else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        /** Image tint binding adapter. */
        @JvmStatic
        fun g0(view: ImageView, color: Int) {
            ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
        }

        /** Visible when true, else gone. */
        @JvmStatic
        fun z0(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun k(view: View) {
            view.visibility = View.VISIBLE
        }

        /** The start of the day (00:00:00.000, default time zone) of the date. */
        @JvmStatic
        fun w0(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }

        /** Whether the touch falls inside the view, measured in the activity's window. */
        @JvmStatic
        fun P(activity: Activity, event: MotionEvent, view: View): Boolean {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            val frame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            return rect.contains(event.x.toInt(), event.y.toInt() + frame.top)
        }
    }
}
