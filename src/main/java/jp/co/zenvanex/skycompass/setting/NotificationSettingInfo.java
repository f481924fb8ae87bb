/*
 * Holds a notification setting mapped by Gson from id, name and is_notification.
 */
package jp.co.zenvanex.skycompass.setting;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NotificationSettingInfo {
    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    /**
     * Kept as an int: the constructor stores true as 1 and false as 0, and isNotification treats
     * any nonzero value, such as 2, as on.
     */
    @SerializedName("is_notification")
    private int mIsNotification;

    public NotificationSettingInfo(int id, String name,  boolean isNotification) {
        mId = id;
        mName = name;
        mIsNotification = isNotification ? 1 : 0;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isNotification() {
        return mIsNotification != 0;
    }
}
