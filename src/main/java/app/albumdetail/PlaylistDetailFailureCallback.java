/*
 * Handles a failed request for one track on the playlist detail screen. It closes the activity's
 * loading dialog if one is showing. It then passes the error to the shared error handler, with a
 * fallback that calls the activity's onFavorite again for the same track. A successful result is
 * ignored.
 */
package app.albumdetail;

import androidx.fragment.app.DialogFragment;

import app.error.dialog.ErrorHandler;
import app.location.ResultCallback;
import track.Track;

import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;

public final class PlaylistDetailFailureCallback implements ResultCallback<EmptyResponse> {
    public final /* synthetic */ PlaylistDetailActivity activity;
    public final /* synthetic */ Track track;

    public PlaylistDetailFailureCallback(PlaylistDetailActivity playlistDetailActivity, Track track) {
        this.activity = playlistDetailActivity;
        this.track = track;
    }

    @Override // app.location.ResultCallback
    public final void onFailure(Throwable throwable) {
        PlaylistDetailActivity playlistDetailActivity = this.activity;
        DialogFragment dialogFragment = playlistDetailActivity.loadingHelper;
        // The field is cleared after dismissing, so a second failure, or other code checking it,
        // finds no dialog to close.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            playlistDetailActivity.loadingHelper = null;
        }
        // The anonymous runnable reads the activity and track through this callback's final fields
        // when it runs, so it retries exactly the track that failed.
        ErrorHandler.INSTANCE.showErrorOrFallback(playlistDetailActivity, throwable, new Runnable() {
            @Override
            public final void run() {
                PlaylistDetailFailureCallback callback = PlaylistDetailFailureCallback.this;
                callback.activity.onFavorite(callback.track);
            }
        });
    }

    @Override // app.location.ResultCallback
    public final void onSuccess(EmptyResponse emptyResponse) {
    }
}
