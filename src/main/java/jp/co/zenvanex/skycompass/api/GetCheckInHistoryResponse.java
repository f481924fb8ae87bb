/*
 * Gson fills the "checkins" array into a list of check-in entries, and getCheckIns wraps that list
 * in a new CheckIns object on every call.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIn;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns;

@Keep
public class GetCheckInHistoryResponse implements ApiResponseBody {

    @SerializedName("checkins")
    private final List<CheckIn> mCheckIns;

    /**
     * コンストラクタ.
     *
     * @param checkIns CheckInデータ.
     */
    public GetCheckInHistoryResponse(final List<CheckIn> checkIns) {
        mCheckIns = checkIns;
    }

    /**
     * Each call builds a fresh wrapper around the same stored list, so two calls return different
     * CheckIns objects.
     */
    public CheckIns getCheckIns() {
        return new CheckIns(mCheckIns);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
