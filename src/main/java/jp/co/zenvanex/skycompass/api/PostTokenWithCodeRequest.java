/*
 * Builds the body of an authorization-code grant. grant_type is fixed to authorization_code,
 * alongside the given client id and code, under keys held by the Keys enum.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostTokenWithCodeRequest extends HashMap<String, Object> {

    public enum Keys {
        GRANT_TYPE("grant_type"),
        CLIENT_ID("client_id"),
        CODE("code");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public PostTokenWithCodeRequest(String clientId, String code) {
        // Three keys give capacity 3: a 4-slot table that holds 3 entries before resizing.
        super(Keys.values().length);
        put(Keys.GRANT_TYPE.getName(), "authorization_code");
        put(Keys.CLIENT_ID.getName(), clientId);
        put(Keys.CODE.getName(), code);
    }
}
