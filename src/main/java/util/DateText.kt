package util

import app.types.AppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The date written in [this], by the formats the API uses; null when none fits. */
fun String.parseDate(): Calendar? = AppUtils.parseDate(this)

/** [this] written with [format] in its own time zone. */
fun Calendar.formatCalendar(format: String): String =
    SimpleDateFormat(format, Locale.JAPAN).also { it.timeZone = timeZone }.format(time)
