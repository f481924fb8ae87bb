/*
 * Holds everything a favorite update needs, so that the update can run later as a Runnable. run
 * builds an ArchiveSummonDetailFragment.FavoriteCallback from all six fields. It passes that
 * callback, together with the host's summonId and the refresh flag, to updateFavorite on the asset
 * state reached through host.host.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Intent;

import app.dialog.FavoriteDialog;

public final class ArchiveOpenRunnable implements Runnable {

    public final ArchiveSummonDetailFragment host;
    public final ArchiveItem2 item;
    public final boolean refresh;
    public final Intent intent;
    public final FavoriteDialog callback;
    public final boolean flag;

    public ArchiveOpenRunnable(ArchiveSummonDetailFragment host, ArchiveItem2 item, boolean refresh, Intent intent, FavoriteDialog callback, boolean flag) {
        this.host = host;
        this.item = item;
        this.refresh = refresh;
        this.intent = intent;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.host.host.getAssetState().updateFavorite(new ArchiveSummonDetailFragment.FavoriteCallback(this.host, this.item, this.refresh, this.intent, this.callback, this.flag), this.host.summonId, this.refresh);
    }
}
