/*
 * Builds the body of a refresh-token grant. grant_type is fixed to refresh_token, and the body
 * also carries the given refresh token and a client id derived from the stored settings.
 */
package jp.co.zenvanex.skycompass.api;

import android.util.Base64;

import androidx.annotation.Keep;

import java.util.HashMap;

import jp.co.zenvanex.skycompass.MainApplication;

@Keep
public class PostTokenRefreshRequest extends HashMap<String, Object> {

    public enum Keys {
        GRANT_TYPE("grant_type"),
        REFRESH_TOKEN("refresh_token"),
        CLIENT_ID("client_id");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public PostTokenRefreshRequest(String refreshToken) {
        super(Keys.values().length);
        put(Keys.GRANT_TYPE.getName(), "refresh_token");
        put(Keys.REFRESH_TOKEN.getName(), refreshToken);
        // client_id is the getUiid settings value, turned into bytes with the platform default
        // charset and Base64 encoded with the DEFAULT flag, which appends a trailing newline. It
        // is read from the application instance each time a request is built.
        final String clientId = Base64.encodeToString(MainApplication.requireInstance().getApplicationData().getSettings().getUiid().getBytes(), Base64.DEFAULT);
        put(Keys.CLIENT_ID.getName(), clientId);
    }
}
