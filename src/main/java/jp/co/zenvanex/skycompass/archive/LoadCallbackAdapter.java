package jp.co.zenvanex.skycompass.archive;

import io.reactivex.rxjava3.disposables.Disposable;

public final class LoadCallbackAdapter implements ArchiveQueryFilter.FilterChangeListener {
    public final ArchiveSummonListFragment.LoadCallback owner;

    @Override
    public final void onRefineChanged() {
        ArchiveSummonListFragment fragment = this.owner.getFragment();
        ArchiveQueryFilter filter = fragment.refineController;
        fragment.favoriteOnly = filter.favoriteOnly;
        Disposable disposable = fragment.summonRepository.fetchSummonList(filter.buildRequestParams(), 0, fragment.loadCallback);
        fragment.disposables.add(disposable);
    }

    public LoadCallbackAdapter(ArchiveSummonListFragment.LoadCallback owner) {
        this.owner = owner;
    }
}
