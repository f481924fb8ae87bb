/*
 * Delivers one RequestResult to a ResultSink when dispatch is called. A SuccessResult passes its
 * drawable to onSuccess and a FailureEvent passes getDrawable() to onError; any other result type
 * is dropped without a callback.
 */
package event.dispatch;

import app.image.request.FailureEvent;
import request.RequestResult;
import app.image.request.SuccessResult;

public final class ResultDispatcher {
    public final ResultSink target;
    public final RequestResult event;

    public final void dispatch() {
        if (this.event instanceof SuccessResult) {
            this.target.onSuccess(((SuccessResult) this.event).drawable);
        } else if (this.event instanceof FailureEvent) {
            this.target.onError(this.event.getDrawable());
        }
    }

    public ResultDispatcher(ResultSink resultSink, RequestResult result) {
        this.target = resultSink;
        this.event = result;
    }

    public static final class Factory implements DispatcherFactory {
        @Override
        public final ResultDispatcher create(ResultSink resultSink, RequestResult result) {
            return new ResultDispatcher(resultSink, result);
        }

        @Override
        public final boolean equals(Object obj) {
            // Factory holds no state, so all instances compare equal; hashCode uses the class to
            // stay consistent with that.
            return obj instanceof Factory;
        }

        @Override
        public final int hashCode() {
            return getClass().hashCode();
        }
    }
}
