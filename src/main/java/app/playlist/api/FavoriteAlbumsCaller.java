/*
 * Api.Caller that requests albums by passing its stored favoritesOnly flag to Service.getAlbums
 * and returns that Observable as is.
 */
package app.playlist.api;

import io.reactivex.rxjava3.core.Observable;

import jp.co.zenvanex.skycompass.api.Api;

public final class FavoriteAlbumsCaller implements Api.Caller {

  public final boolean favoritesOnly;

  public FavoriteAlbumsCaller(boolean favoritesOnly) {
    this.favoritesOnly = favoritesOnly;
  }

  @Override
  public final Observable call(Api.Service s) {
    return s.getAlbums(favoritesOnly);
  }
}
