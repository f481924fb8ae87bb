package app.tasks;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

/**
 * The request behind MusicRepository.removePlaylist: one album with its tracks (GET
 * albums/{album_id}), which the album screens show.
 */
public final class RemovePlaylistCaller implements Api.Caller {

    public final int albumId;

    public RemovePlaylistCaller(int albumId) {
        this.albumId = albumId;
    }

    @Override
    public final Observable call(Api.Service service) {
        return service.getSingleAlbum(albumId, false);
    }
}
