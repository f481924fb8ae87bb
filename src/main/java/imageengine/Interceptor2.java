package imageengine;

import app.image.request.ImageRequest;
import app.screen.Continuation2;

/**
 * Returns Object so that a call can suspend and go on through the continuation.
 */
public interface Interceptor2 {

    /** Intercept an image load operation. */
    Object intercept(EnqueteCountDownTimer chain, Continuation2 continuation);
    interface Chain {

        /** Get the image request. */
        ImageRequest getRequest();
    }
}
