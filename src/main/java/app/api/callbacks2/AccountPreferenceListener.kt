package app.api.callbacks2

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragmentWithAnimation
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity

/**
 * Setting screen preference item listener that transitions to one of the setting screens,
 * or to the account connection screen when no game user ID is set.
 */
internal class AccountPreferenceListener
/**
 * Constructor.
 * @param fragment Fragment to display the transition destination screen.
 * @param newFragmentClass Class of fragment of transition destination.
 */
(private val fragment: SettingTopFragment, /**
                                             * Class of fragment of transition destination.
                                             */
 private val newFragmentClass: Class<*>) : Preference.OnPreferenceClickListener {

    // With a non-empty game user ID, opens the target screen and returns true. A null or empty ID
    // opens the connection web view instead.
    override fun onPreferenceClick(preference: Preference): Boolean {
        val gameUserId = ActivityUtils.getMainApplication(fragment.activity!!).applicationData.userSettings.gameUserId
        if (gameUserId != null) {
            if (gameUserId != "") {
                try {
                    val activity = fragment.activity
                    // newFragmentClass needs an accessible no-argument constructor. If it lacks
                    // one, the error is logged and false is returned.
                    replaceFragmentWithAnimation(R.id.main, activity!!, newFragmentClass.newInstance() as Fragment)

                    return true
                } catch (e: InstantiationException) {
                    CrashLogger.logWithCauses(SettingTopFragment::class.java, e)

                    return false
                } catch (e: IllegalAccessException) {
                    CrashLogger.logWithCauses(SettingTopFragment::class.java, e)

                    return false
                }

            }
        }

        val intent = Intent(fragment.context, ConnectWebViewActivity::class.java)
        fragment.startActivity(intent)
        // A cross-fade replaces the default activity transition.
        fragment.activity!!.overridePendingTransition(R.anim.cross_fade_in, R.anim.cross_fade_out)

        return false
    }

}
