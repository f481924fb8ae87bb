/*
 * Handles favourite events by toggling the given album's favourite state in each of the fragment's
 * three album groups, in place; nothing happens while no groups are loaded.
 */
package ui.album

import io.reactivex.rxjava3.functions.Consumer
import album.model.Album
import album.model.AlbumGroups

internal class FavoriteAlbumConsumer<T : Any>(private val fragment: AlbumListFragment) : Consumer<T> {

    override fun accept(data: T) {
        val album = data as Album
        fragment.albumData?.also {
            AlbumGroups.toggleFavorite(it.limited, album)
            AlbumGroups.toggleFavorite(it.soundTracks, album)
            AlbumGroups.toggleFavorite(it.special, album)
        }
    }
}
