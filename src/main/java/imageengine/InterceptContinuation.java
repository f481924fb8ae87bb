/*
 * Keeps the state of a suspended ImageEngine.intercept call across the suspension. invokeSuspend
 * records the delivered result, sets the top bit of label while keeping its lower bits, and
 * re-enters intercept on outer with a null chain and itself as the continuation.
 */
package imageengine;

import app.screen.Continuation2;

import coroutines.ContinuationImpl;
import coroutines.DebugMetadata;

/**
 * Continuation holding the state of the suspended intercept call of {@link ImageEngine}.
 */
@DebugMetadata(
        c = "coil.intercept.EngineInterceptor",
        f = "EngineInterceptor.kt",
        l = {75},
        m = "intercept")
public final class InterceptContinuation extends ContinuationImpl {
    public ImageEngine engine;
    public Interceptor2.Chain chain;
    public Object result;
    public int label;

    public final ImageEngine outer;

    public InterceptContinuation(ImageEngine outer, Continuation2<? super InterceptContinuation> completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.intercept(null, this);
    }
}
