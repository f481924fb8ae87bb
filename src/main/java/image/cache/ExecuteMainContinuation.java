/*
 * Continuation for the suspending RealImageLoader.executeMain. Its fields keep that call's working
 * values across suspension, and invokeSuspend stores the resumed value and calls executeMain again
 * with this object.
 */
package image.cache;

import android.graphics.Bitmap;

import app.image.request.ImageRequest;
import app.image.request.RequestService;
import app.screen.Continuation2;

import continuation.ContinuationImpl;
import continuation.DebugMetadata;

@DebugMetadata(c = "coil.RealImageLoader", f = "RealImageLoader.kt", l = {162, 174, 178}, m = "executeMain")
public final class ExecuteMainContinuation extends ContinuationImpl {
    public Bitmap bitmap;
    public final RealImageLoader owner;
    public RealImageLoader imageLoader;
    public RequestService requestService;
    public ImageRequest request;
    public RequestState state;
    public Object result;
    // Low bits record the suspension point reached; the sign bit is used as a resume flag.
    public int label;

    public ExecuteMainContinuation(RealImageLoader realImageLoader, Continuation2<? super ExecuteMainContinuation> continuation) {
        super((Continuation2) continuation);
        this.owner = realImageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume of this continuation, following the
        // Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return RealImageLoader.executeMain(this.owner, null, 0, this);
    }
}
