package listeners

import android.view.View
import app.playqueue.ListItem
import track.Track

/** Host of a TrackListAdapter: told of row clicks (festival ClickDispatcher 8) and picked tracks (ViewActionClickListener 7). */
interface TrackListListener {
    fun onItemClick(view: View, item: ListItem)

    fun onTrackSelected(view: View, track: Track)
}
