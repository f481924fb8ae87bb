/*
 * Error consumer for four MusicRepositoryImpl requests: it records the Throwable and its causes
 * with CrashLogger, tagged with MusicRepositoryImpl, and then hands it to the callback's
 * onFailure.
 */
package app.playlist.api;

import io.reactivex.rxjava3.functions.Consumer;

import app.location.ResultCallback;

import jp.co.zenvanex.skycompass.CrashLogger;

public final class RequestFailureConsumerB implements Consumer<Throwable> {

  /**
   * loadPlaylistJackets passes 0, loadAlbums 1, removePlaylist 2 and updatePlaylist 3, which
   * reaches default.
   */
  public final int index;
  public final ResultCallback<?> callback;
  public final MusicRepositoryImpl repository;

  public RequestFailureConsumerB(MusicRepositoryImpl repository, ResultCallback<?> callback, int index) {
    this.index = index;
    this.repository = repository;
    this.callback = callback;
  }

  @Override
  public final void accept(Throwable t) {
    // every call site reports the failure the same way
    switch (index) {
      case 0:
        // The log is written first, so a callback that throws cannot stop the error being
        // recorded.
        CrashLogger.logWithCauses(MusicRepositoryImpl.class, t);
        callback.onFailure(t);
        return;
      case 1:
        CrashLogger.logWithCauses(MusicRepositoryImpl.class, t);
        callback.onFailure(t);
        return;
      case 2:
        CrashLogger.logWithCauses(MusicRepositoryImpl.class, t);
        callback.onFailure(t);
        return;
      default:
        CrashLogger.logWithCauses(MusicRepositoryImpl.class, t);
        callback.onFailure(t);
        return;
    }
  }
}
