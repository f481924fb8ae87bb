/*
 * Builds the body of a private-schedule post as a map from JSON key to value. The key strings live
 * in the Keys enum, so callers and the constructor share one spelling. The constructor puts every
 * key once and stores null arguments as null values.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostPrivateScheduleRequest extends HashMap<String, Object> {

    @SuppressWarnings("unused")
    public enum Keys {
        TITLE("title"),
        DESCRIPTION("description"),
        HEADER_IMAGE("image_id"),
        IS_ALLDAY("is_allday"),
        START_AT("start_at"),
        END_AT("end_at");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public PostPrivateScheduleRequest(String title, String description, String imageId, boolean isAllDay, String startAt, String endAt) {
        // Six keys give capacity 6. With load factor 0.75 that is an 8-slot table holding up to 6
        // entries, so the six puts never resize it.
        super(Keys.values().length);
        put(Keys.TITLE.getName(), title);
        put(Keys.DESCRIPTION.getName(), description);
        put(Keys.HEADER_IMAGE.getName(), imageId);
        // is_allday is stored as a boxed Boolean, not as a string.
        put(Keys.IS_ALLDAY.getName(), isAllDay);
        put(Keys.START_AT.getName(), startAt);
        put(Keys.END_AT.getName(), endAt);
    }
}
