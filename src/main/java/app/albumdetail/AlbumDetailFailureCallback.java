/*
 * Handles a failed request made for one track on the album detail screen. It first closes any
 * progress dialog the activity is showing. It then passes the error to the shared error handler,
 * together with a fallback task built from this callback and the track. A successful result needs
 * no action.
 */
package app.albumdetail;

import androidx.fragment.app.DialogFragment;

import app.error.dialog.ErrorHandler;
import app.location.ResultCallback;
import track.Track;
import app.scan.TaskRunner;

import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;

public final class AlbumDetailFailureCallback implements ResultCallback<EmptyResponse> {
    public final /* synthetic */ AlbumDetailActivity activity;
    public final /* synthetic */ Track track;

    public AlbumDetailFailureCallback(AlbumDetailActivity albumDetailActivity, Track track) {
        this.activity = albumDetailActivity;
        this.track = track;
    }

    @Override // app.location.ResultCallback
    public final void onFailure(Throwable throwable) {
        AlbumDetailActivity albumDetailActivity = this.activity;
        DialogFragment dialogFragment = albumDetailActivity.getProgressDialog();
        // The dialog may already be gone. Clearing the reference after dismissal stops a later
        // failure from dismissing it again.
        if (dialogFragment != null) {
            // Using the state-loss variant avoids an IllegalStateException when the activity has
            // already saved its instance state.
            dialogFragment.dismissAllowingStateLoss();
            albumDetailActivity.setProgressDialog(null);
        }
        // The TaskRunner receives this callback and the track, so it can act on the same track if
        // the error handler falls back to it.
        ErrorHandler.INSTANCE.showErrorOrFallback(albumDetailActivity, throwable, new TaskRunner(2, this, this.track));
    }

    @Override // app.location.ResultCallback
    public final void onSuccess(EmptyResponse emptyResponse) {
    }
}
