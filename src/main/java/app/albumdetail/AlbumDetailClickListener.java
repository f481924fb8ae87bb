/*
 * Routes a click on the album detail screen to one of two behaviours, picked by an integer fixed
 * when the listener is built.
 */
package app.albumdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;

public final class AlbumDetailClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. 0 hands the clicked view to the activity's button handler,
     * and every other value opens the album's purchase link.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ AlbumDetailActivity activity;

    public /* synthetic */ AlbumDetailClickListener(AlbumDetailActivity albumDetailActivity, int action) {
        this.action = action;
        this.activity = albumDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AlbumDetailActivity albumDetailActivity = this.activity;
        switch (action) {
            case 0:
                albumDetailActivity.onClickButton(view);
                return;
            default:
                // Any non-zero action builds an ACTION_VIEW intent from the album's purchase URL
                // string, so the system chooses which installed app opens it.
                albumDetailActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(albumDetailActivity.getAlbum().getPurchaseUrl())));
                return;
        }
    }
}
