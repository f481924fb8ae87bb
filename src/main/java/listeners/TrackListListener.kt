package listeners

import android.view.View
import track.Track

/** Host of a TrackListAdapter, told of the tapped track row. */
interface TrackListListener {
    fun onItemClick(view: View, track: Track)

    /** ViewActionClickListener (7) names the same call this way. */
    fun onTrackSelected(view: View, track: Track) = onItemClick(view, track)
}
