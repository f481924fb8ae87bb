package app.playlist.api;

import java.util.ArrayList;

import album.model.Album;

import app.location.ResultCallback;

import track.Track;

import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity.AlbumFavoriteCallback;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity.PlaylistEditCallback;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistJacketActivity.JacketLoadCallback;

import ui.album.AlbumsCallback;

import app.playlist2.FavoritesCallback;

import app.player.RecommendationsCallback;

/**
 * Every method reports through its callback, not a return value. In MusicRepositoryImpl, clear()
 * disposes pending requests so their callbacks stop receiving results.
 */
public interface MusicRepository {

  void loadRecommendations(RecommendationsCallback callback);

  void loadAlbums(ResultCallback<ArrayList<Album>> callback);

  void loadTracks(ResultCallback<ArrayList<Track>> callback);

  void loadPlaylist(int playlistId, ResultCallback callback);

  void loadPlaylistJackets(JacketLoadCallback callback);

  void loadPlaylistTracks(int playlistId, ResultCallback callback);

  void loadFavorites(FavoritesCallback callback);

  void createPlaylist(PlaylistEditCallback callback, String title, int jacketId,
      ArrayList trackIds);

  void toggleAlbumFavorite(AlbumFavoriteCallback callback, Album album);

  void updatePlaylist(PlaylistEditCallback callback, String title, int jacketId,
      ArrayList trackIds, int playlistId);

  void setTrackFavorite(ResultCallback<EmptyResponse> callback, Track track);

  void removePlaylist(ResultCallback callback, int playlistId);

  void clear();

  /**
   * MusicRepositoryImpl passes this flag unchanged as the only argument of the service's
   * getAlbums.
   */
  void fetchAlbums(AlbumsCallback callback, boolean localAlbumFavoriteOverrides);
}
