/*
 * Api.Caller for editing an existing playlist: the constructor stores title, jacket id, track ids
 * and playlist id, and call sends them through Service.updatePlaylist.
 */
package app.playlist.api;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PostUpdatePlaylistRequest;

public final class UpdatePlaylistCaller implements Api.Caller {

  public final String title;

  public final int jacketId;

  public final ArrayList trackIds;

  public final int playlistId;

  public UpdatePlaylistCaller(String title, int jacketId, ArrayList trackIds, int playlistId) {
    this.title = title;
    this.jacketId = jacketId;
    this.trackIds = trackIds;
    this.playlistId = playlistId;
  }

  @Override
  public final Observable call(Api.Service s) {
    // Title, jacket id and track ids go into the request object, while the playlist id is passed
    // beside it as its own argument.
    return s.updatePlaylist(new PostUpdatePlaylistRequest(title, jacketId, trackIds), playlistId);
  }
}
