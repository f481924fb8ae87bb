/*
 * API response body that Gson fills with a "purpose" list and a "quest" list. getQuestGroup hands
 * both lists, which may be null, to a new CheckInGroup on each call, and isValid accepts every
 * response.
 */
package jp.co.zenvanex.skycompass.schedule;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.schedule.CheckInGroup;
import jp.co.zenvanex.skycompass.api.ApiResponseBody;

@Keep
public class QuestListResponse implements ApiResponseBody {

    @SerializedName("purpose")
    private List<Purpose> mPurposeList;

    @SerializedName("quest")
    private List<Quest> mQuestList;

    public QuestListResponse(@Nullable List<Purpose> purposeList, @Nullable List<Quest> questList) {
        this.mPurposeList = purposeList;
        this.mQuestList = questList;
    }

    public CheckInGroup getQuestGroup() {
        return new CheckInGroup(this.mPurposeList, this.mQuestList);
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
