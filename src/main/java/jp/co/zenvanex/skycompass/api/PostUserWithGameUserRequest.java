/*
 * Builds a two-entry body holding the given client id under client_id and the given code under
 * code.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostUserWithGameUserRequest extends HashMap<String, Object> {

    public PostUserWithGameUserRequest(String clientId, String code) {
        super(2);
        put("client_id", clientId);
        put("code", code);
    }
}
