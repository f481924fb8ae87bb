package app.api.callbacks2

import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.livestream.epoxy.replaceFragmentWithAnimation
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R

/**
 * Setting screen preference item listener that transitions to one of the setting screens.
 */
internal class FragmentNavigationListener
/**
 * Constructor.
 * @param fragment Fragment to display the transition destination screen.
 * @param newFragmentClass Class of fragment of transition destination.
 */
(private val fragment: SettingTopFragment, /**
                                             * Class of fragment of transition destination.
                                             */
 private val newFragmentClass: Class<*>) : Preference.OnPreferenceClickListener {

    // Each click replaces R.id.main with a new instance of newFragmentClass. Returns false, after
    // logging, when the class cannot be instantiated. Throws if the fragment is detached.
    override fun onPreferenceClick(preference: Preference): Boolean {
        try {
            replaceFragmentWithAnimation(R.id.main, fragment.activity!!, newFragmentClass.newInstance() as Fragment)

        } catch (e: InstantiationException) {
            CrashLogger.logWithCauses(SettingTopFragment::class.java, e)

            return false
        } catch (e: IllegalAccessException) {
            CrashLogger.logWithCauses(SettingTopFragment::class.java, e)

            return false
        }

        return true
    }

}
