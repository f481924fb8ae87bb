// Stand-in for the vendor push SDK (jp.zenvanex.omotenashi), not served by any registry: written
// from its callers in src/main/java. Push delivery itself is not rebuilt.
package jp.zenvanex.omotenashi.core;

import java.util.Map;

/** What was sent and what the server answered. */
public final class ApiResponse {
    private final ApiRequestType requestType;
    private final String requestPath;
    private final Map<String, String> requestHeaders;
    private final Map<String, Object> requestBody;
    private final int statusCode;
    private final String responseBody;

    ApiResponse(ApiRequestType requestType, String requestPath, Map<String, String> requestHeaders,
                Map<String, Object> requestBody, int statusCode, String responseBody) {
        this.requestType = requestType;
        this.requestPath = requestPath;
        this.requestHeaders = requestHeaders;
        this.requestBody = requestBody;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    /** A 2xx answer; 0 means the server could not be reached. */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public ApiRequestType getRequestType() {
        return requestType;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, Object> getRequestBody() {
        return requestBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
