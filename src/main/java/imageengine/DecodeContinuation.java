/*
 * Keeps the working values of a suspended ImageEngine.decode call in public fields, with the
 * engine to resume in outer. When resumed, invokeSuspend stores the delivered result, marks label
 * and calls the static decode again. That call passes null for every input and this object as the
 * continuation, so the values of the interrupted call reach decode only through these fields.
 */
package imageengine;

import app.cache.Decoder;
import app.image.request.ImageRequest;
import app.image.request.ImageRequest2;
import app.screen.Continuation2;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

import enquete.EnqueteTabFragment;

import image.cache.ComponentRegistry;
import image.cache.ImagePreviewDialog;

/**
 * Continuation holding the state of the suspended decode call of {@link ImageEngine}.
 */
@DebugMetadata(
        c = "coil.intercept.EngineInterceptor",
        f = "EngineInterceptor.kt",
        l = {203},
        m = "decode")
public final class DecodeContinuation extends ContinuationImpl {
    public ImageEngine engine;
    public EnqueteTabFragment input;
    public ComponentRegistry registry;
    public ImageRequest request;
    public Object data;
    public ImageRequest2 mappedRequest;
    public ImagePreviewDialog imagePreview;
    public Decoder decoder;
    public int index;
    public Object result;
    public int label;

    public final ImageEngine outer;

    public DecodeContinuation(ImageEngine outer, Continuation2<? super DecodeContinuation> completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit and leaves the lower bits of label
        // intact, e.g. 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return ImageEngine.decode(this.outer, null, null, null, null, null, null, this);
    }
}
