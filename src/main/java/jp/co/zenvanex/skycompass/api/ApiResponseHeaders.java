/*
 * Read-only accessors over OkHttp headers for the date, etag, session, token, resource version and
 * network status the server sends. Each getter returns null when its header is absent.
 */
package jp.co.zenvanex.skycompass.api;

import android.text.TextUtils;

import androidx.annotation.Keep;

import okhttp3.Headers;

@Keep
public class ApiResponseHeaders {
    private final Headers mHeaders;

    public ApiResponseHeaders(Headers headers) {
        mHeaders = headers;
    }

    public String getDate() {
        // The server's own x-server-date header wins, and the standard date header is only the
        // fallback.
        String date = mHeaders.get("x-server-date");
        if (date != null) {
            return date;
        }
        return mHeaders.get("date");
    }

    public String getEtag() {
        return mHeaders.get("etag");
    }

    public String getNetworkStatus() {
        return mHeaders.get("x-network-status");
    }

    public String getResourceVersion() {
        // OkHttp matches header names case-insensitively, so this mixed-case name still finds the
        // header.
        return mHeaders.get("X-Res-Ver");
    }

    public String getSession() {
        return mHeaders.get("x-session");
    }

    public String getToken() {
        return mHeaders.get("x-token");
    }

    /**
     * オフラインか否かを返します。
     * @return オフラインの場合はtrue, それ以外はfalse
     */
    public boolean isOffline() {
        // TextUtils.equals accepts a null header, so a missing status reads as not offline.
        return TextUtils.equals(mHeaders.get("x-network-status"), "offline");
    }
}
