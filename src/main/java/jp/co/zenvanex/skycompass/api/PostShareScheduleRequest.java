/*
 * Builds the body of a shared-schedule post as a key-to-value map whose keys come from the Keys
 * enum. The constructor puts all five keys, including the list of user ids to share with under
 * share_user_ids.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.List;

@Keep
public class PostShareScheduleRequest extends HashMap<String, Object> {

    @SuppressWarnings("unused")
    public enum Keys {
        QUEST_ID("quest_id"),
        IS_ALLDAY("is_allday"),
        START_AT("start_at"),
        END_AT("end_at"),
        SHARE_USER_ID("share_user_ids");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public PostShareScheduleRequest(String questId, boolean isAllDay, String startAt, String endAt, List<String> shareUserIds) {
        // Five keys give capacity 5: an 8-slot table that resizes only past 6 entries.
        super(Keys.values().length);
        put(Keys.QUEST_ID.getName(), questId);
        put(Keys.IS_ALLDAY.getName(), isAllDay);
        put(Keys.START_AT.getName(), startAt);
        put(Keys.END_AT.getName(), endAt);
        // The list is stored by reference, so changes the caller makes to it before serialization
        // show up in the body.
        put(Keys.SHARE_USER_ID.getName(), shareUserIds);
    }
}
