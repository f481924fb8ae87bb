package jp.co.zenvanex.skycompass.api;

import io.reactivex.rxjava3.functions.Function;

import network.HttpResponse;

/**
 * Lets Api.RetryOnTokenExpired.handleResponse be passed where RxJava expects a Function.
 */
public final class TokenExpiredRetryFunction implements Function<HttpResponse, Object> {

    @Override
    public final Object apply(final HttpResponse response) {
        return Api.RetryOnTokenExpired.handleResponse(response);
    }
}
