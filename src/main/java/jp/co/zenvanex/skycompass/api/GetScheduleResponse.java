/*
 * Holds one "schedule" object of a response, mapped by Gson straight into a ScheduleData and
 * returned unchanged by getScheduleData; isValid passes any content.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.schedule.ScheduleData;

@Keep
public class GetScheduleResponse implements ApiResponseBody {
    @SerializedName("schedule")
    private final ScheduleData mScheduleData;

    /**
     * コンストラクタ.
     *
     * @param scheduleData スケジュールデータ.
     */
    public GetScheduleResponse(final ScheduleData scheduleData) {
        mScheduleData = scheduleData;
    }

    public ScheduleData getScheduleData() {
        return mScheduleData;
    }

    @Override
    public boolean isValid() {
        // True even when the schedule key is missing.
        return true;
    }
}
