/*
 * Push settings page: loads its preference items from XML and sets the host activity's title,
 * which requires that host to be a SettingActivity.
 */
package app.api.callbacks2

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.setting.SettingActivity

class PushSettingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.fragment_setting_push, rootKey)
        (activity as SettingActivity).setTitle(getString(R.string.setting_push))
    }
}
