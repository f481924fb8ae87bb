package app.dialog

import album.model.Album
import android.view.View

/** Told when an album row of a list is tapped. */
interface AlbumSelectionListener {
    fun onAlbumClick(view: View, album: Album)
}
