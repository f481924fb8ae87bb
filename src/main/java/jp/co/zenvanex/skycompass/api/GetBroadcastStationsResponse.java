/*
 * Holds the "stations" array of a response body, which Gson maps to a list of station info objects
 * that callers read back through getInfoList.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo;

@Keep
public class GetBroadcastStationsResponse implements ApiResponseBody {
    /**
     * キーStations.
     */
    @SerializedName("stations")
    private final List<BroadcastStationInfo> mInfoList;

    /**
     * コンストラクタ.
     *
     * @param infoList 局情報
     */
    public GetBroadcastStationsResponse(final List<BroadcastStationInfo> infoList) {
        mInfoList = infoList;
    }

    /**
     * 局情報を取得する.
     *
     * @return 局情報
     */
    public List<BroadcastStationInfo> getInfoList() {
        return mInfoList;
    }

    @Override
    public boolean isValid() {
        // Always true: no field is checked, so an empty or missing list still passes.
        return true;
    }
}
