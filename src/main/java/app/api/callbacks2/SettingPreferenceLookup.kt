package app.api.callbacks2

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/** Finds a preference by the string resource that holds its key. */
object SettingPreferenceLookup {
    fun <T : Preference> findPreference(fragment: PreferenceFragmentCompat, keyResId: Int): T? =
        fragment.findPreference(fragment.getString(keyResId))
}
