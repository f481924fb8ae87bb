/*
 * Runs each repository request with RxJava. Api.call turns a caller object or a service method
 * reference into an Observable. That Observable is subscribed with a success consumer that reports
 * to the ResultCallback and a failure consumer that logs the error and calls onFailure. Every
 * resulting Disposable goes into the shared subs container, and clear() cancels them all. The int
 * arguments given to consumers and callers pick a branch inside those classes.
 */
package app.playlist.api;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import album.model.Album;

import app.location.ResultCallback;

import track.Track;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.livestream.LiveStreamApiCaller;




import app.tasks.ServiceCall;
import app.tasks.RemovePlaylistCaller;

import app.dispatch2.TaskDispatcher;

import app.archive.PlaylistTracksCaller;

import app.api.callbacks.AlbumFavoriteConsumer;
import app.api.callbacks.ApiSuccessConsumer;
import app.api.callbacks.ArchiveResultConsumer;
import app.api.callbacks.ArchiveResultConsumer2;
import app.api.callbacks.ListResponseConsumer;
import app.api.callbacks.ResponseConsumer;

import app.callbacks.DispatchCallback;

import app.ui.DispatchingListener;

public final class MusicRepositoryImpl implements MusicRepository {

  /**
   * Shared by every method; a subscription stays here until clear() runs, even after its request
   * has finished.
   */
  public final CompositeDisposable subs = new CompositeDisposable();

  @Override
  public final void loadRecommendations(final ResultCallback callback) {
    // The Disposable is not returned, so callers can cancel a request only through clear().
    final Disposable d = Api.call(new TaskDispatcher(26))
        .subscribe(new ArchiveResultConsumer(4, callback), new RequestFailureConsumerD(this, callback, 0));
    subs.add(d);
  }

  @Override
  public final void loadAlbums(final ResultCallback<ArrayList<Album>> callback) {
    // The method reference plays the caller role that the Caller objects play in other methods.
    final Disposable d = Api.call(Api.Service::getFavoriteAlbums)
        .subscribe(new ResponseConsumer(5, callback),
            new RequestFailureConsumerB(this, callback, 1));
    subs.add(d);
  }

  @Override
  public final void loadTracks(final ResultCallback<ArrayList<Track>> callback) {
    final Disposable d = Api.call(Api.Service::getFavoriteTracks)
        .subscribe(new ListResponseConsumer(4, callback),
            new RequestFailureConsumerC(this, callback, 1));
    subs.add(d);
  }

  @Override
  public final void loadPlaylist(int playlistId, ResultCallback callback) {
    final Disposable d = Api.call(new ServiceCall(playlistId, 2))
        .subscribe(new ListResponseConsumer(5, callback),
            new RequestFailureConsumerC(this, callback, 2));
    subs.add(d);
  }

  @Override
  public final void loadPlaylistJackets(final ResultCallback callback) {
    final Disposable d = Api.call(Api.Service::getPlaylistJackets)
        .subscribe(new ResponseConsumer(4, callback),
            new RequestFailureConsumerB(this, callback, 0));
    subs.add(d);
  }

  @Override
  public final void loadPlaylistTracks(int playlistId, ResultCallback callback) {
    final Disposable d = Api.call(new PlaylistTracksCaller(playlistId, 3))
        .subscribe(new ArchiveResultConsumer(5, callback),
            new RequestFailureConsumerD(this, callback, 1));
    subs.add(d);
  }

  @Override
  public final void loadFavorites(ResultCallback callback) {
    // zip pairs the first albums response with the first tracks response and emits one Favorites.
    // If either request fails, the combined stream fails, so the callback gets onFailure and never
    // half a result.
    Observable res = Observable.zip(
        Api.call(Api.Service::getFavoriteAlbums),
        Api.call(Api.Service::getFavoriteTracks),
        new FavoritesZipper()
    );

    final Disposable d = res
        .subscribe(new ApiSuccessConsumer(8, callback),
            new RequestFailureConsumer(this, callback, 3));
    subs.add(d);
  }

  @Override
  public final void createPlaylist(ResultCallback callback, String title, int jacketId,
      ArrayList trackIds) {
    final Disposable d = Api.call(new LiveStreamApiCaller(title, jacketId, 1, trackIds))
        .subscribe(new ApiSuccessConsumer(7, callback),
            new RequestFailureConsumer(this, callback, 1));
    subs.add(d);
  }

  @Override
  public final void toggleAlbumFavorite(final ResultCallback callback, Album album) {
    // The flag is flipped on the new Album, not on the argument. That new Album is sent and handed
    // to the success consumer: an album with isFavorite() true produces a request carrying false.
    Album a = new Album(album);
    a.setFavorite(!album.isFavorite());
    final Disposable d = Api.call(new DispatchingListener(a, 2))
        .subscribe(new AlbumFavoriteConsumer(callback, a),
            new RequestFailureConsumerC(this, callback, 0));
    subs.add(d);
  }

  @Override
  public final void updatePlaylist(ResultCallback callback, String name, int jacket,
      ArrayList tracks, int id) {
    final Disposable d = Api.call(new UpdatePlaylistCaller(name, jacket, tracks, id))
        .subscribe(new ResponseConsumer(7, callback),
            new RequestFailureConsumerB(this, callback, 3));
    subs.add(d);
  }

  @Override
  public final void setTrackFavorite(ResultCallback<EmptyResponse> callback, Track track) {
    // Same pattern as toggleAlbumFavorite: a new Track carries the flipped flag.
    Track t = new Track(track);
    t.setFavorite(!track.isFavorite());
    final Disposable d = Api.call(new DispatchCallback(t, 25))
        .subscribe(new ArchiveResultConsumer2(callback, t),
            new RequestFailureConsumer(this, callback, 2));
    subs.add(d);
  }

  @Override
  public final void removePlaylist(ResultCallback callback, int playlistId) {
    final Disposable d = Api.call(new RemovePlaylistCaller(playlistId))
        .subscribe(new ResponseConsumer(6, callback),
            new RequestFailureConsumerB(this, callback, 2));
    subs.add(d);
  }

  /**
   * CompositeDisposable.clear disposes each stored subscription, so pending results are dropped,
   * and it leaves the container open, so later requests still work; dispose would cancel later
   * additions at once.
   */
  @Override
  public final void clear() {
    subs.clear();
  }

  @Override
  public final void fetchAlbums(ResultCallback callback, boolean localFavoriteOverrides) {
    final Disposable d =
        Api.call(new FavoriteAlbumsCaller(localFavoriteOverrides))
            .subscribe(new ApiSuccessConsumer(6, callback),
                new RequestFailureConsumer(this, callback, 0));
    subs.add(d);
  }
}
