/*
 * When the refine settings change, copies the favorite-only flag into the list fragment and starts
 * a new summon list fetch with the controller's request params, 0 and the fragment's loadCallback.
 * The returned Disposable joins the fragment's disposables.
 */
package jp.co.zenvanex.skycompass.archive;

import io.reactivex.rxjava3.disposables.Disposable;

public final class LoadCallbackAdapter implements ArchiveRefineController.OnRefineChangedListener {
    public final ArchiveSummonListFragment owner;

    @Override
    public final void onRefineChanged() {
        ArchiveSummonListFragment fragment = this.owner;
        ArchiveRefineController filter = fragment.refineController;
        fragment.favoriteOnly = filter.isFavoriteOnly();
        Disposable disposable = fragment.summonRepository.fetchSummonList(filter.buildRequestParams(), 0, fragment.loadCallback);
        fragment.disposables.add(disposable);
    }

    public LoadCallbackAdapter(ArchiveSummonListFragment owner) {
        this.owner = owner;
    }
}
