/*
 * Builds a one-entry body holding the given client id under client_id.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostUserCreateRequest extends HashMap<String, Object> {

    public PostUserCreateRequest(String clientId) {
        super(1);
        put("client_id", clientId);
    }
}
