/*
 * Wraps one notification setting object under the put_notification key, so a serializer nests its
 * fields inside that key.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import java.util.HashMap;

import jp.co.zenvanex.skycompass.setting.NotificationSettingInfoForPut;

@Keep
public class PutNotificationSettingRequest extends HashMap<String, Object> {

    public PutNotificationSettingRequest(NotificationSettingInfoForPut notificationSetting) {
        super(1);
        put("put_notification", notificationSetting);
    }
}
