/*
 * Builds a one-entry map holding the station id under "user_setting_station_id"; getId reads it
 * back as text, so id 12 gives "12".
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class PostBroadcastStationSettingRequest extends HashMap<String, Object> {

    public static final String USER_SETTING_STATION_ID = "user_setting_station_id";

    /**
     * コンストラクタ.
     *
     * @param id 放送局ID.
     */
    public PostBroadcastStationSettingRequest(final int id) {
        super(1);
        this.put(USER_SETTING_STATION_ID, id);
    }

    public String getId() {
        // Returns the text "null" if the entry was removed.
        return String.valueOf(this.get(USER_SETTING_STATION_ID));
    }
}
