/*
 * Holds one broadcast station as Gson maps it from the JSON keys id, name and air_info; @Keep
 * keeps the class and its fields through shrinking so those mappings still apply.
 */
package jp.co.zenvanex.skycompass.setting;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BroadcastStationInfo {
    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("air_info")
    private String mAirInfo;

    public BroadcastStationInfo(int id, String name, String airInfo) {
        mId = id;
        mName = name;
        mAirInfo = airInfo;
    }

    public String getAirInfo() {
        return mAirInfo;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
