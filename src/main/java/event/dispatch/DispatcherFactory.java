/*
 * Creates a ResultDispatcher for a sink and a result; DEFAULT_FACTORY builds the plain one.
 */
package event.dispatch;

import request.RequestResult;

public interface DispatcherFactory {
    ResultDispatcher.Factory DEFAULT_FACTORY = new ResultDispatcher.Factory();

    ResultDispatcher create(ResultSink resultSink, RequestResult result);
}
