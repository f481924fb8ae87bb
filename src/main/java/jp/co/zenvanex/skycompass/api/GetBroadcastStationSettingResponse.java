/*
 * Wraps the broadcast station settings that Gson reads from the "stations" key into a single
 * BroadcastStationInfo object; isValid always reports true.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.setting.BroadcastStationInfo;

@Keep
public class GetBroadcastStationSettingResponse implements ApiResponseBody {
    @SerializedName("stations")
    private final BroadcastStationInfo mBroadcastStationInfo;

    public GetBroadcastStationSettingResponse(final BroadcastStationInfo broadcastStationInfo) {
        mBroadcastStationInfo = broadcastStationInfo;
    }

    // 放送局のリスト情報
    public BroadcastStationInfo getInfo() {
        return mBroadcastStationInfo;
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
