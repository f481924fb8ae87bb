/*
 * Pairs a parsed response body with a wrapper over the HTTP headers. It can be built from raw
 * OkHttp headers plus a body, or from a Retrofit Response.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import okhttp3.Headers;

import retrofit2.Response;

@Keep
public class ApiResponse<T extends ApiResponseBody> {
    private final ApiResponseHeaders mHeaders;
    private final T mBody;

    public ApiResponse(okhttp3.Headers headers, T body) {
        mHeaders = new ApiResponseHeaders(headers);
        mBody = body;
    }

    public ApiResponse(Response<T> response) {
        // Retrofit returns null from body() for non-2xx responses, so mBody can be null here.
        mBody = response.body();
        mHeaders = new ApiResponseHeaders(response.raw().headers());
    }

    public T getBody() {
        return mBody;
    }

    public ApiResponseHeaders getHeaders() {
        return mHeaders;
    }

    /**
     * オフラインか否かを返します。
     * @return オフラインの時はtrue、そうでなければfalse
     */
    public boolean isOffline() {
        String status = mHeaders.getNetworkStatus();
        // Putting the constant first means a missing x-network-status header (null) does not throw
        // and counts as online.
        return "offline".equals(status);
    }
}
