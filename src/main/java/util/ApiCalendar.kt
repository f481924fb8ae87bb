package util

import java.util.Calendar

/** [this] (a date in the API's format) as a Calendar; null when it does not parse. */
val String.apiAsCalendar: Calendar?
    get() = parseDate()
