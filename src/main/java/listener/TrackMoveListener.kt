package listener

import android.view.View
import io.reactivex.rxjava3.core.Observable
import track.Track

/** Host holding the selection that PlaylistListFragment follows. */
interface TrackMoveListener {
    fun observeTracks(): Observable<List<Track>>

    fun onTrackMove(view: View, track: Track)
}
