/*
 * Gson splits the notification settings body into two lists of NotificationSettingInfo, one from
 * the "schedules" key and one from "others", and each getter returns its list unchanged. The
 * fields are not final, and isValid accepts any content, including a missing list.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.zenvanex.skycompass.setting.NotificationSettingInfo;

@Keep
public class GetNotificationSettingsResponse implements ApiResponseBody {
    /**
     * キーSchedules.
     */
    @SerializedName("schedules")
    private List<NotificationSettingInfo> mSettingInfoListSchedules;

    /**
     * キーOthers
     */

    @SerializedName("others")
    private List<NotificationSettingInfo> mSettingInfoListOthers;

    /**
     * コンストラクタ.
     *
     * @param settingInfoListSchedules スケジュールに関する通知設定情報リスト
     * @param settingInfoListOthers    その他の通知設定情報リスト
     */
    public GetNotificationSettingsResponse(final List<NotificationSettingInfo> settingInfoListSchedules, List<NotificationSettingInfo> settingInfoListOthers) {
        // The first argument goes to the schedules list and the second to the others list;
        // swapping them at a call site would mix the two groups without any error.
        mSettingInfoListSchedules = settingInfoListSchedules;
        mSettingInfoListOthers = settingInfoListOthers;
    }

    public List<NotificationSettingInfo> getSettingInfoListOthers() {
        return mSettingInfoListOthers;
    }
    /**
     * 通知設定情報リスト　スケジュール関係を取得する.
     *
     * @return 通知設定情報リスト
     */
    public List<NotificationSettingInfo> getSettingInfoListSchedules() {
        return mSettingInfoListSchedules;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
