package museumui

import java.util.Calendar

/** One row of the museum top list. */
data class MuseumItem(
    val festivalId: Int,
    val startAt: Calendar?,
    val endAt: Calendar?,
    val detail: String,
    val isOpen: Boolean
)
