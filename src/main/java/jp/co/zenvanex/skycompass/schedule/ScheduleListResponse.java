/*
 * Holds a schedule-list API response whose fields are filled from JSON by Gson, plus public
 * holiday strings that are passed through unchanged. getSchedules reshapes the raw data into one
 * merged ScheduleList per key, taken from the first map of the list only. For each key it walks
 * that key's items in order and copies every non-null field into a fresh ScheduleList. Keys that
 * yield nothing are left out.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.zenvanex.skycompass.api.ApiResponseBody;

@Keep
public class ScheduleListResponse implements ApiResponseBody {

    /**
     * A list of maps from key to item list; only element 0 is ever read by getSchedules.
     */
    @SerializedName("schedules")
    private final List<Map<String, List<ScheduleList>>> mSchedules;

    @SerializedName("public_holidays")
    private final List<String> mHolidays;

    public ScheduleListResponse(final List<Map<String, List<ScheduleList>>> schedules, final List<String> holidays) {
        mSchedules = schedules;
        mHolidays = holidays;
    }

    @Override
    public boolean isValid() {
        // No field is checked, so every instance reports valid, even one with null lists.
        return true;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the schedules appear here; holidays are left out.
        return String.format("{scheduleItems => %s}", mSchedules);
    }

    public List<String> getHolidays() {
        return mHolidays;
    }

    @Nullable
    public Map<String, ScheduleList> getSchedules() {
        Map<String, ScheduleList> list = new HashMap<>();
        // Null, not an empty map, when the schedules field is absent or empty; callers must handle
        // both null and an empty result.
        if (mSchedules == null || mSchedules.isEmpty()) {
            return null;
        }
        // Maps after the first are ignored.
        for (Map.Entry<String, List<ScheduleList>> scheduleList : mSchedules.get(0).entrySet()) {
            boolean noData = true;
            ScheduleList schedule = new ScheduleList();
            for (int i = 0; i < scheduleList.getValue().size(); i++) {
                // Null items are skipped, so a key whose list holds only nulls ends up with no
                // data.
                if (scheduleList.getValue().get(i) == null) {
                    continue;
                }
                ScheduleList item = scheduleList.getValue().get(i);

                // Setter fields overwrite, so the last non-null value wins: items [weekday=A,
                // weekday=C] give weekday C.
                if (item.getExtraWeekday() != null) {
                    schedule.setExtraWeekday(item.getExtraWeekday());
                    noData = false;
                }

                if (item.getExtraSpecial() != null) {
                    schedule.setExtraSpecial(item.getExtraSpecial());
                    noData = false;
                }

                // Scenario and battle events are both appended through addEvent rather than
                // overwritten, so one key can collect several events from several items.
                if (item.getEventScenario() != null) {
                    schedule.addEvent(item.getEventScenario());
                    noData = false;
                }

                if (item.getEventBattle() != null) {
                    schedule.addEvent(item.getEventBattle());
                    noData = false;
                }

                if (item.getCampaign() != null) {
                    schedule.setCampaign(item.getCampaign());
                    noData = false;
                }

                if (item.getReal() != null) {
                    schedule.setReal(item.getReal());
                    noData = false;
                }

                if (item.getOther() != null) {
                    schedule.setOther(item.getOther());
                    noData = false;
                }

                if (item.getShare() != null) {
                    schedule.setShare(item.getShare());
                    noData = false;
                }

                if (item.getPrivate() != null) {
                    schedule.setPrivate(item.getPrivate());
                    noData = false;
                }
            }
            // A key is kept only if at least one item had a non-null field.
            if (!noData) {
                list.put(scheduleList.getKey(), schedule);
            }

        }
        return list;
    }

}
