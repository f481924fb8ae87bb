/*
 * Bridges a view's pre-draw callbacks to a suspended size request. Each pass asks the provider for
 * its size; the first non-null size removes this listener and resumes the continuation with it.
 */
package app.sizing;

import android.view.View;
import android.view.ViewTreeObserver;

import coroutines.CancellableResumable;
import coroutines.ResumableContinuation;

// Waits for a pre-draw pass in which the view has a size, then detaches and resumes once.
public final class PreDrawWaiter implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Set before resumeWith, so a later onPreDraw on this instance cannot resume a second time.
     */
    public boolean resumed;
    public final ViewSizeProvider<View> sizer;
    public final ViewTreeObserver observer;
    public final ResumableContinuation<Size2> continuation;

    public PreDrawWaiter(
            ViewSizeProvider sizer,
            ViewTreeObserver observer,
            CancellableResumable continuation
    ) {
        this.sizer = sizer;
        this.observer = observer;
        this.continuation = continuation;
    }

    @Override
    public final boolean onPreDraw() {
        ViewSizeProvider<View> provider = this.sizer;

        Size2 result = ViewSizeProvider.querySize(provider);

        if (result != null) {
            ViewSizeProvider.removePreDrawListener(provider, this.observer, this);

            if (!this.resumed) {
                this.resumed = true;
                this.continuation.resumeWith(result);
            }
        }

        // Returning true lets the frame draw whether or not a size was found.
        return true;
    }
}
