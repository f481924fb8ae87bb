package app.player.ui2

import android.util.Pair
import app.archive.ArchiveItem
import io.reactivex.rxjava3.core.Observable

/** Host of ItemSelectFragment that hands it the stream of (jacket, selected) changes. */
interface JacketPickerCallbacks {
    fun observeSelection(): Observable<Pair<ArchiveItem, Boolean>>
}
