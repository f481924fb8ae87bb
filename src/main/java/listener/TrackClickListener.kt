package listener

import android.view.View
import track.Track

/** Host told of a tapped track (PlaylistListFragment's rows, PlaylistSelectActivity picks it). */
interface TrackClickListener {
    fun onTrackClick(view: View, track: Track)
}
