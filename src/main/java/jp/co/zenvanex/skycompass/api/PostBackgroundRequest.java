/*
 * Builds a one-entry map from "is_sync" to the given boolean as a request body, with the key name
 * taken from the Keys enum.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostBackgroundRequest extends HashMap<String, Boolean> {

    /**
     * コンストラクタ.
     *
     * @param isSync 同期フラグ.
     */
    public PostBackgroundRequest(final boolean isSync) {
        // Capacity equals the Keys constant count, one, matching the single put below.
        super(PostBackgroundRequest.Keys.values().length);
        this.put(PostBackgroundRequest.Keys.DATA_SYNC.getName(), isSync);
    }

    /**
     * キー.
     */
    public enum Keys {
        /**
         * 同期フラグ.
         */
        DATA_SYNC("is_sync"),
        ;

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }
}
