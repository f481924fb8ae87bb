/*
 * Handles a failed asset pack task by setting the owning loader's state to 4 in both modes. A
 * nonzero mode also posts the talk-spot download failure message through the loader's
 * MainThreadPoster.
 */
package app.checkin;

import com.google.android.gms.tasks.OnFailureListener;

import app.dispatch2.DispatchRunnable2;
import app.alravio.callbacks.MainThreadPoster;

import jp.co.zenvanex.skycompass.R;

public final class DownloadFailureListener implements OnFailureListener {

    public final AssetPackLoader owner;

    /**
     * Zero means a state change only; any other value also posts the message.
     */
    public final int mode;

    public DownloadFailureListener(AssetPackLoader r, int i) {
        mode =i;
        owner =r;
    }

    @Override
    public void onFailure(Exception exception) {
        if (mode != 0) {
            AssetPackLoader r = this.owner;
            r.stateHandler.setState(4);

            String s = r.getString(R.string.message_talk_spot_download_fail);
            MainThreadPoster p = r.poster;
            p.post2(new DispatchRunnable2(26, p, s));
        } else {
            owner.stateHandler.setState(4);
        }
    }
}
