package jp.co.zenvanex.skycompass.api;

import io.reactivex.rxjava3.functions.Function;

import retrofit2.Response;

/**
 * Lets Api.RetryOnTokenExpired.checkHttpSuccess be passed where RxJava expects a Function.
 */
public final class TokenExpiredRetryFunction implements Function<Response, Object> {

    @Override
    public final Object apply(final Response response) {
        return Api.RetryOnTokenExpired.checkHttpSuccess(response);
    }
}
