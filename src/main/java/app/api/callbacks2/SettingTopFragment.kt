/*
 * Builds the top settings list from the setting_top XML and gives it a styled divider. It also
 * wires each listed preference to a click listener by pairing SettingMenuEntries ids with classes
 * by index.
 */
package app.api.callbacks2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.archive.ArchiveWorldsHandler
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.setting.SettingActivity

/**
 * Setting screen top displaying function.
 */
open class SettingTopFragment : PreferenceFragmentCompat() {
    /**
     * Requires a SettingActivity host. The root is made focusable in touch mode, and the divider
     * colour and height are applied after super has built the list.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = getActivity() as SettingActivity?
        activity!!.title = getString(R.string.setting_title_bar)
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        view!!.isFocusableInTouchMode = true
        val colorDrawable = ColorDrawable(ColorResolver.getColor(getContext(), R.color.divider_black))
        setDivider(colorDrawable)
        setDividerHeight(resources.getDimensionPixelSize(R.dimen.divider_height))
        return view
    }

    final override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.setting_top, rootKey)
        // set listener for each preference
        val settingMenuEntries = SettingMenuEntries()
        // ids and classes are parallel arrays read at the same index, so count must not exceed
        // either length.
        for (i in 0 until settingMenuEntries.count) {
            val resId = settingMenuEntries.ids[i]
            val cls = settingMenuEntries.classes[i] as Class<*>
            when (resId) {
                // These five keys open their fragment directly. The account key goes through
                // AccountPreferenceListener, which checks for a game user ID first. The delete key
                // gets ArchiveWorldsHandler built with the resId. Any other id gets no listener.
                // Each !! throws if the XML lacks that key.
                R.string.key_setting_checkin,
                R.string.key_setting_animation,
                R.string.key_setting_notification,
                R.string.key_setting_photo,
                R.string.key_setting_push -> {
                    val preference = SettingPreferenceLookup.findPreference<Preference>(this, resId)
                    preference!!.onPreferenceClickListener = FragmentNavigationListener(this, cls)
                }
                R.string.key_setting_account -> {
                    val preference = SettingPreferenceLookup.findPreference<Preference>(this, resId)
                    preference!!.onPreferenceClickListener = AccountPreferenceListener(this, cls)
                }
                R.string.key_delete_account_data -> {
                    val preference = SettingPreferenceLookup.findPreference<Preference>(this, resId)
                    preference!!.onPreferenceClickListener = ArchiveWorldsHandler(this, resId)
                }
                else -> {
                }
            }
        }
    }
}
