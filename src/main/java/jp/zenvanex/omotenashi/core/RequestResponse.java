/*
 * Turns an internal ApiResponse into the public result that Omotenashi passes to its
 * CallbackBlock. The request headers and body become JSONObjects; the path, status code, response
 * body and success flag are copied; and the internal request type is mapped to RequestType. All
 * values are taken once in the constructor, and the getters return them as stored, except that a
 * null response body reads as an empty string.
 */
package jp.zenvanex.omotenashi.core;

import org.json.JSONObject;

public class RequestResponse {
    private final JSONObject headers;
    private final JSONObject body;
    private final String endpoint;
    private final int statusCode;
    private final String response;
    private final RequestType requestType;
    private final boolean isSuccess;

    /**
     * Creates a response view of the given API response.
     *
     * @param apiResponse the api response
     */
    public RequestResponse(final ApiResponse apiResponse) {
        // The JSONObjects are built once here, and getHeader and getBody return these same
        // instances, so a change one callback makes to them is visible to later callers.
        headers = new JSONObject(apiResponse.getRequestHeaders());
        body = new JSONObject(apiResponse.getRequestBody());
        endpoint = apiResponse.getRequestPath();
        response = apiResponse.getResponseBody();
        statusCode = apiResponse.getStatusCode();
        requestType = RequestType.fromApiRequestType(apiResponse.getRequestType());
        isSuccess = apiResponse.isSuccess();
    }

    public JSONObject getBody() {
        return body;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public JSONObject getHeader() {
        return headers;
    }

    public boolean getIsSuceess() {
        return isSuccess;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getResponse() {
        if (response == null) {
            return "";
        }
        return response;
    }

    public int getResponseCode() {
        return statusCode;
    }

    /**
     * Public names for request types; UNDEFINED covers any ApiRequestType that has no case in
     * fromApiRequestType.
     */
    public enum RequestType {
        SESSION,
        LAUNCH_FROM_PUSH,
        DEVICE_TOKEN_RECEIVED,
        IS_ENABLED_PUSH,
        UNREGISTER,
        UNDEFINED;

        private static RequestType fromApiRequestType(ApiRequestType apiRequestType) {
            // A null apiRequestType throws NullPointerException at the switch rather than yielding
            // UNDEFINED.
            switch (apiRequestType) {
                case SESSION:
                    return SESSION;
                case LAUNCH_FROM_NOTIFICATION:
                    return LAUNCH_FROM_PUSH;
                case REGISTER_TOKEN:
                    return DEVICE_TOKEN_RECEIVED;
                case SEND_ENABLE_PUSH:
                    return IS_ENABLED_PUSH;
                case UNREGISTER:
                    return UNREGISTER;
            }
            return UNDEFINED;
        }
    }
}
