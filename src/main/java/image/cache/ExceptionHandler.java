/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key. Its handleException
 * only reads the image loader reference, so exceptions passed to it go no further.
 */
package image.cache;

import app.screen.ContextElement2;
import app.screen.CoroutineContext2;

import coroutines.CoroutineExceptionHandler;

public final class ExceptionHandler extends ContextElement2 implements CoroutineExceptionHandler {
    public final RealImageLoader imageLoader;

    public ExceptionHandler(RealImageLoader realImageLoader) {
        super(CoroutineExceptionHandler.Key.INSTANCE);
        this.imageLoader = realImageLoader;
    }

    @Override
    public final void handleException(CoroutineContext2 coroutineContext2, Throwable th) {
        this.imageLoader.getClass();
    }
}
