package jp.co.zenvanex.skycompass.archive;

import app.dialog.FavoriteDialog;

public final class ArchiveRefreshRunnable implements Runnable {

    public final FavoriteButtonController loader;
    public final FavoriteDialog callback;
    public final boolean refresh;

    public ArchiveRefreshRunnable(FavoriteButtonController loader, FavoriteDialog callback, boolean refresh) {
        this.loader = loader;
        this.callback = callback;
        this.refresh = refresh;
    }

    /**
     * Wraps the dialog and refresh flag in a FavoriteCallback tied to this loader. It then sends
     * the favorite update for the loader's archiveId with the same flag.
     */
    @Override
    public final void run() {
        FavoriteButtonController loader = this.loader;
        FavoriteButtonController.FavoriteCallback favoriteCallback = loader.new FavoriteCallback(this.callback, this.refresh);
        loader.apiClient.updateFavorite(favoriteCallback, loader.archiveId, this.refresh);
    }
}
