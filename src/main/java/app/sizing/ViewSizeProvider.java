/*
 * Works out a view's content size. getSize resolves width and then height from layout params,
 * measured size and padding; awaitSize returns that at once when both resolve, otherwise it
 * registers a PreDrawWaiter on the view tree and waits for a pre-draw pass that yields a size.
 */
package app.sizing;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.transition.b0_2;

import coroutines.CancellableResumable;

import image.cache.ExecuteMainContinuation;

import intrinsics.CoroutineSingletons;

public interface ViewSizeProvider<T extends View> extends SizeSource {
    static Size2 querySize(ViewSizeProvider provider) {
        return provider.getSize();
    }

    // WRAP_CONTENT (-2) leaves the dimension unspecified; otherwise the layout size wins over the measured size.
    private static ViewDimension resolveDimension(int paramSize, int viewSize, int paddingSize) {
        if (paramSize == -2) {
            return ViewDimension.Unspecified.INSTANCE;
        }
        // Example: a 300 px layout width with 20 px padding gives Pixels(280); MATCH_PARENT (-1)
        // gives -21, so the measured 500 px width is used instead, giving Pixels(480).
        int insetParamSize = paramSize - paddingSize;
        if (insetParamSize > 0) {
            return new ViewDimension.Pixels(insetParamSize);
        }
        int insetViewSize = viewSize - paddingSize;
        if (insetViewSize > 0) {
            return new ViewDimension.Pixels(insetViewSize);
        }
        // Null means neither source is positive yet, as for a view not laid out, and makes getSize
        // give up.
        return null;
    }

    static void removePreDrawListener(ViewSizeProvider provider, ViewTreeObserver observer, ViewTreeObserver.OnPreDrawListener preDraw) {
        // A ViewTreeObserver throws IllegalStateException once it is no longer alive, so a dead
        // observer is swapped for the view's current one before removal.
        if (!observer.isAlive()) {
            observer = provider.getView().getViewTreeObserver();
        }

        observer.removeOnPreDrawListener(preDraw);
    }

    T getView();

    default boolean includesPadding() {
        return true;
    }

    private Size2 getSize() {
        ViewGroup.LayoutParams layoutParams = this.getView().getLayoutParams();
        // Missing layout params count as -1, which never resolves on its own, so the measured
        // width decides.
        int widthSpec = layoutParams != null ? layoutParams.width : -1;
        int viewWidth = this.getView().getWidth();
        int horizontalPadding = this.includesPadding() ? this.getView().getPaddingLeft() + this.getView().getPaddingRight() : 0;
        ViewDimension width = resolveDimension(widthSpec, viewWidth, horizontalPadding);
        // Height is not computed when width fails; both must be positive for a Size2.
        if (width == null) {
            return null;
        }

        ViewGroup.LayoutParams heightParams = this.getView().getLayoutParams();
        int heightSpec = heightParams != null ? heightParams.height : -1;
        int viewHeight = this.getView().getHeight();
        int padding = 0;
        if (this.includesPadding()) {
            padding = this.getView().getPaddingTop() + this.getView().getPaddingBottom();
        }

        ViewDimension height = resolveDimension(heightSpec, viewHeight, padding);
        if (height == null) {
            return null;
        }

        return new Size2(width, height);
    }

    @Override
    default Object awaitSize(ExecuteMainContinuation completion) {
        Object result = this.getSize();
        if (result == null) {
            CancellableResumable cancellable = new CancellableResumable<>(1, b0_2.O0(completion));
            cancellable.initCancellability();
            ViewTreeObserver viewTreeObserver = this.getView().getViewTreeObserver();
            PreDrawWaiter preDrawListener = new PreDrawWaiter(this, viewTreeObserver, cancellable);
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
            // On cancellation PreDrawRemover is given the same provider, observer and listener
            // that PreDrawWaiter holds.
            cancellable.invokeOnCancellation(new PreDrawRemover(this, viewTreeObserver, preDrawListener));
            // Reached only when no size was known; the method returns whatever getResult yields,
            // while the size itself is delivered by PreDrawWaiter through resumeWith.
            result = cancellable.getResult();
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return result;
    }
}
