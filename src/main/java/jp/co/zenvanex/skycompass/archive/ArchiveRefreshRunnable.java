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
     * Wraps the dialog and refresh flag in a FavoriteRequestCallback tied to this loader. It then sends
     * the favorite update for the loader's tag with the same flag.
     */
    @Override
    public final void run() {
        FavoriteButtonController loader = this.loader;
        FavoriteButtonController.FavoriteRequestCallback favoriteCallback = new FavoriteButtonController.FavoriteRequestCallback(loader, this.callback, this.refresh);
        loader.getTarget().updateFavorite(favoriteCallback, loader.getTag(), this.refresh);
    }
}
