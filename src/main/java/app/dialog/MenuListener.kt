package app.dialog

import android.view.View
import track.Track

/** A screen listing tracks: a row tap plays the track, its more button opens the track menu. */
interface MenuListener {
    fun onTrackClick(view: View, track: Track)
    fun onTrackSelected(track: Track)
}
