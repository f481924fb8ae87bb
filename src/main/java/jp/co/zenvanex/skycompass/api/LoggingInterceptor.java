/*
 * An OkHttp interceptor that records each outgoing request's URL, keeping only the latest, then
 * forwards the request unchanged.
 */
package jp.co.zenvanex.skycompass.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 最後に送信したリクエストのURLを保持するInterceptor.
 */
final class LoggingInterceptor implements Interceptor {

    private HttpUrl mUrl;

    public LoggingInterceptor() {
    }

    public HttpUrl getUrl() {
        return mUrl;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        // Overwritten before proceeding, so getUrl returns null until the first request passes
        // through.
        mUrl = request.url();
        return chain.proceed(request);
    }
}
