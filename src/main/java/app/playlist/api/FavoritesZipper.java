/*
 * Combining function for Observable.zip that merges one albums response and one tracks response
 * into a single Favorites value.
 */
package app.playlist.api;

import io.reactivex.rxjava3.functions.BiFunction;

import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.GetFavoriteAlbumsResponse;
import jp.co.zenvanex.skycompass.api.GetFavoriteTracksResponse;

import favorite.Favorites;

public final class FavoritesZipper implements BiFunction<ApiResponse<GetFavoriteAlbumsResponse>, ApiResponse<GetFavoriteTracksResponse>, Favorites> {

  @Override
  public final Favorites apply(
      ApiResponse<GetFavoriteAlbumsResponse> res1, ApiResponse<GetFavoriteTracksResponse> res2) {
    // Favorites takes tracks first, so res2's tracks come before res1's albums.
    return new Favorites(res2.getBody().getTracks(), res1.getBody().getAlbums());
  }
}
