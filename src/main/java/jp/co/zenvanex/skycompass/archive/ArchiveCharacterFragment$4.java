package jp.co.zenvanex.skycompass.archive;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import jp.co.zenvanex.skycompass.checkin.ResultCallback;

/**
 * RecyclerViewのスクロール監視処理。
 */
final class ArchiveCharacterFragment$4 extends RecyclerView.OnScrollListener {
    /**
     * Blocks overlapping page requests. It is reset on both success and error.
     */
    boolean loading = false;
    /**
     * 0 means the fetch starts only when the last item is fully visible. Example: 20 thumbs, last
     * visible position 19, and 19 + 0 >= 19 triggers.
     */
    int prefetchDistance = 0;
    final ArchiveCharacterFragment fragment;

    ArchiveCharacterFragment$4(ArchiveCharacterFragment archiveCharacterFragment) {
        super();
        fragment = archiveCharacterFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        /**
         *　次のデータが存在し、かつ、次画面読み込みをしていない場合で、
         *　リストの最後から一定距離にいる場合に、画面を読み込む
         */
        if (!fragment.allLoaded && !loading
                && (fragment.layoutManager.findLastCompletelyVisibleItemPosition()
                + prefetchDistance)
                >= fragment.thumbs.size() - 1) {
            loading = true;
            fragment.subscriptions.a(
                    fragment.repository.load(
                            fragment.filterHelper.getQueryParams(),
                            fragment.thumbs.size(),
                            new ResultCallback<ArchiveCharacterResult>() {
                                @Override
                                public void onSuccess(@NonNull ArchiveCharacterResult result) {
                                    fragment.thumbs.addAll(result.items);

                                    if (!fragment.allLoaded) {
                                        //次のデータがない場合は最後まで来たと判断
                                        if (!result.hasNext) {
                                            fragment.allLoaded = true;
                                        }
                                    }
                                    fragment.adapter.notifyDataSetChanged();
                                    loading = false;
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Only the flag is reset, so the next scroll tries the same
                                    // offset again.
                                    loading = false;
                                }
                            }
                    )
            );
        }
    }
}
