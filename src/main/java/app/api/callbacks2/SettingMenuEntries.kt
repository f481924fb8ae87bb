package app.api.callbacks2

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.setting.checkin.CheckinSettingFragment

/** The setting rows that open a screen: key string id and the fragment class, at the same index. */
class SettingMenuEntries {
    val ids = intArrayOf(
        R.string.key_setting_account,
        R.string.key_setting_notification,
        R.string.key_setting_animation,
        R.string.key_setting_photo,
        R.string.key_setting_push,
        R.string.key_setting_checkin,
        R.string.key_delete_account_data,
    )
    val classes: Array<Class<*>> = arrayOf(
        AccountInfoFragment::class.java,
        NotificationSettingFragment::class.java,
        SettingAnimationFragment::class.java,
        PhotoSettingFragment::class.java,
        PushSettingFragment::class.java,
        CheckinSettingFragment::class.java,
        SettingTopFragment::class.java,
    )
    val count: Int get() = ids.size
}
