/*
 * Builds the body of a client-credentials grant. grant_type is fixed to client_credentials
 * alongside the given client id, under keys from the Keys enum.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostTokenWithoutCodeRequest extends HashMap<String, Object> {

    public enum Keys {
        GRANT_TYPE("grant_type"),
        CLIENT_ID("client_id");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public PostTokenWithoutCodeRequest(String clientId) {
        super(Keys.values().length);
        put(Keys.GRANT_TYPE.getName(), "client_credentials");
        // A null clientId is stored as a null value rather than dropped.
        put(Keys.CLIENT_ID.getName(), clientId);
    }
}
