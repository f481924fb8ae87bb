/*
 * Runtime exception whose message carries the status code and reason of an OkHttp response.
 */
package app.net2;

import okhttp3.Response;

public final class HttpException extends RuntimeException {
    public HttpException(Response response) {
        super("HTTP " + response.code() + ": " + response.message());
    }
}
