/*
 * Builds a string-only map holding the given code under the code key.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PutUserCreateRequest extends HashMap<String, String> {

    public PutUserCreateRequest(String code) {
        put("code", code);
    }
}
