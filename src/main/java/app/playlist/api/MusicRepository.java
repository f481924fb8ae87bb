/*
 * Asynchronous operations for albums, tracks, playlists and favorites; each method starts a
 * request and reports its outcome through the given ResultCallback instead of returning a value.
 */
package app.playlist.api;

import java.util.ArrayList;

import album.model.Album;

import app.location.ResultCallback;

import track.Track;

import jp.co.zenvanex.skycompass.api.EmptyResponse;




public interface MusicRepository {

  void loadRecommendations(ResultCallback callback);

  void loadAlbums(ResultCallback<ArrayList<Album>> callback);

  void loadTracks(ResultCallback<ArrayList<Track>> callback);

  void loadPlaylist(int playlistId, ResultCallback callback);

  void loadPlaylistJackets(ResultCallback callback);

  void loadPlaylistTracks(int playlistId, ResultCallback callback);

  void loadFavorites(ResultCallback callback);

  void createPlaylist(ResultCallback callback, String title, int jacketId,
      ArrayList trackIds);

  /**
   * In MusicRepositoryImpl, this method and setTrackFavorite send the opposite of the item's
   * current favorite flag.
   */
  void toggleAlbumFavorite(ResultCallback callback, Album album);

  void updatePlaylist(ResultCallback callback, String title, int jacketId,
      ArrayList trackIds, int playlistId);

  void setTrackFavorite(ResultCallback<EmptyResponse> callback, Track track);

  void removePlaylist(ResultCallback callback, int playlistId);

  /**
   * In MusicRepositoryImpl, clear cancels every request started so far, and their callbacks then
   * receive nothing.
   */
  void clear();

  void fetchAlbums(ResultCallback callback, boolean localAlbumFavoriteOverrides);
}
