package jp.co.zenvanex.skycompass.ext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date text for the bindings: a calendar in a pattern, in Japanese and the calendar's own zone. */
object CalendarExt {
    @JvmStatic
    fun formatCalendar(calendar: Calendar?, pattern: String): String? {
        if (calendar == null) return null
        val format = SimpleDateFormat(pattern, Locale.JAPAN)
        format.timeZone = calendar.timeZone
        return format.format(calendar.time)
    }
}
