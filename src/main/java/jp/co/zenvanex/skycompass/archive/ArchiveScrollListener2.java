/*
 * Loads the next page of summon thumbnails once the user scrolls the fragment's list to its end.
 * It reads and writes the owning fragment's state directly: the summons list, hasReachedEnd,
 * layout manager, repository, refine controller, adapter and disposables. The loading flag keeps a
 * second request from starting while one is pending. It is cleared on both success and failure, so
 * a later scroll can try again.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.location.ResultCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * Listener to control loading more summon thumbnail info in archive summon list.
 */
public final class ArchiveScrollListener2 extends RecyclerView.OnScrollListener {

    public boolean loading; // under fetching API data
    public final ArchiveSummonListFragment owner;

    public ArchiveScrollListener2(ArchiveSummonListFragment owner) {
        super();
        loading = false;
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrolled fires many times during one gesture, so it returns early when every page has
        // been fetched or a fetch is still pending.
        if (owner.hasReachedEnd || loading) {
            return;
        }
        int visibleLast = owner.layoutManager.findLastCompletelyVisibleItemPosition() + 0;
        // For example, with 20 summons loaded, the fetch starts once position 19 is completely
        // visible.
        boolean finalItemVisible = (visibleLast >= (owner.summons.size() - 1));
        if (finalItemVisible) {
            loading = true;
            // The current filter parameters and the number of summons already held are sent, so
            // the request depends on how many items the list has at this moment.
            final Disposable disposable = owner.summonRepository.fetchSummonList(
                    owner.refineController.buildRequestParams(),
                    owner.summons.size(),
                    new ResultCallback<ArchiveSummonThumbList>() {
                        @Override
                        public void onSuccess(@NonNull ArchiveSummonThumbList data) {
                            List<ArchiveSummonThumb> newList = data.summonThumbs;
                            owner.summons.addAll(newList);
                            // Once the server reports no next page, hasReachedEnd stays true, and
                            // every later scroll returns early.
                            if (!owner.hasReachedEnd && !data.isNext) {
                                owner.hasReachedEnd = true;
                            }
                            owner.adapter.notifyDataSetChanged();
                            loading = false;
                        }

                        @Override
                        public void onFailure(@NonNull Throwable error) {
                            loading = false;
                        }
                    });
            // The subscription is kept in the owner's disposables so it can be disposed together
            // with the fragment's other subscriptions.
            owner.disposables.add(disposable);
        }
    }

}
