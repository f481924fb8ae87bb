/*
 * Builds a one-entry string map of request parameters, putting the grouping value under the
 * "group_by" key defined by the Keys enum.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class GetCheckInHistoryRequest extends HashMap<String, String> {

    /**
     * コンストラクタ.
     *
     * @param groupBy チェックイン履歴検索
     */
    public GetCheckInHistoryRequest(final String groupBy) {
        // Initial capacity equals the number of Keys constants, currently one, matching the single
        // put below.
        super(Keys.values().length);
        this.put(Keys.DATA_GROUP.getName(), groupBy);
    }

    /**
     * キー.
     */
    public enum Keys {
        /**
         * group.
         */
        DATA_GROUP("group_by"),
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
