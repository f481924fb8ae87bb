/*
 * Carries id and is_notification for sending. Unlike NotificationSettingInfo, it keeps the flag as
 * a boolean, so Gson writes it as true or false rather than 1 or 0.
 */
package jp.co.zenvanex.skycompass.setting;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NotificationSettingInfoForPut {
    @SerializedName("id")
    private int mId;

    @SerializedName("is_notification")
    private boolean mIsNotification;

    public NotificationSettingInfoForPut(int id,  boolean isNotification) {
        mId = id;
        mIsNotification = isNotification;
    }

    public int getId() {
        return mId;
    }

    public boolean isNotification() {
        return mIsNotification;
    }
}
