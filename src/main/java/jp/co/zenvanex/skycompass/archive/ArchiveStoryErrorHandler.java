/*
 * RxJava error consumer for the story detail screen. It passes every error to
 * ArchiveErrorHandler.showArchiveError, together with a ReloadRunnable built for the same
 * activity.
 */
package jp.co.zenvanex.skycompass.archive;

import io.reactivex.rxjava3.functions.Consumer;

import task.ReloadRunnable;

// エラー発生時にアーカイブのエラー表示を行う
public final class ArchiveStoryErrorHandler<T> implements Consumer<Throwable> {
    public final ArchiveStoryDetailActivity activity;

    public ArchiveStoryErrorHandler(final ArchiveStoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Throwable t) {
        ArchiveErrorHandler.showArchiveError(activity, t, new ReloadRunnable(activity, 24));
    }
}
