package app.archive;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

/** The request behind MusicRepository.loadPlaylistTracks: one playlist with its tracks. */
public final class PlaylistTracksCaller implements Api.Caller {

    public final int playlistId;
    public final int kind;

    public PlaylistTracksCaller(int playlistId, int kind) {
        this.playlistId = playlistId;
        this.kind = kind;
    }

    @Override
    public final Observable call(Api.Service service) {
        return service.getPlayListDetail(playlistId);
    }
}
