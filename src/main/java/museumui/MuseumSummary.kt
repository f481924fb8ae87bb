package museumui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The museum the top screen shows (extra "summary"): its group, notes button and one period. */
@Parcelize
data class MuseumSummary(
    val festivalId: Int,
    val groupName: String,
    val notesText: String,
    val notesUrl: String,
    /** Dates in the API's format. */
    val startAt: String,
    val endAt: String,
    val detail: String,
    val isOpen: Boolean
) : Parcelable
