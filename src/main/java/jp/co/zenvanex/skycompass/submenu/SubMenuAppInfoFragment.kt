/*
 * Shows the app info preference screen: the user ID, a version label and four rows whose clicks go
 * to listener objects built with this fragment. On attach it clears the host's WebViewControl, and
 * on resume it sets the reload_button extra to false and rebuilds the options menu. Together these
 * leave the host with no refresh item and no web-view back handling while this screen is visible.
 * openWebPage swaps a WebViewFragment into R.id.main for pages opened from here.
 */
package jp.co.zenvanex.skycompass.submenu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import app.festival.barcode.CallbackDispatcher
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.submenu.WebViewFragment.WebViewHost
import submenu.PolicyClickHandler
import app.api.callbacks2.SettingPreferenceLookup as PreferenceFinder
import androidx.preference.Preference
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import app.festival.BackgroundRequestCall
import app.ui.DispatchingListener
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragmentWithAnimation

class SubMenuAppInfoFragment : PreferenceFragmentCompat() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * A null title is left out of the arguments, so WebViewFragment falls back to an empty title;
     * url is stored as given.
     */
    fun openWebPage(title: String?, url: String?) {
        val fragment = WebViewFragment()
        val args = Bundle()
        if (title != null) {
            args.putString("title", title)
        }
        args.putString("url", url)
        fragment.setArguments(args)
        replaceFragmentWithAnimation(R.id.main, requireActivity(), fragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WebViewHost) {
            // Passing null detaches any control left by an earlier WebViewFragment, so back and
            // reload in the host no longer reach a web view that is gone.
            context.setControl(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val activity = requireActivity()
        activity.setTitle(getString(R.string.sub_menu_app))

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Set after super.onCreateView because the base class applies the theme's divider there,
        // which would replace this one; a height of 0 keeps the divider from taking space.
        setDivider(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_not)))
        setDividerHeight(0)

        return view
    }

    override fun onResume() {
        super.onResume()
        requireActivity().intent.putExtra(
            "reload_button",
            false
        )
        requireActivity().invalidateOptionsMenu()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.sub_menu_appliinfo, rootKey)

        val activity = requireActivity()
        val mainApplication = ActivityUtils.getMainApplication(activity)

        // Each lookup uses !!, so a key missing from sub_menu_appliinfo throws
        // NullPointerException while the screen is built.
        val findPreference1 =
            PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_info_1)!!
        findPreference1.summary = mainApplication.appDataModel.appUserId

        val findPreference2 =
            PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_info_2)!!
        // The version label is a fixed string rather than a value read from the installed package.
        findPreference2.summary = "1.26.1"

        PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_1)!!.onPreferenceClickListener = BackgroundRequestCall<ApiResponseBody>(
            this, 12
        )
        PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_2)!!.onPreferenceClickListener = DispatchingListener(
            this, 7
        )
        PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_3)!!.onPreferenceClickListener = CallbackDispatcher(
            this, 11
        )
        PreferenceFinder.findPreference<Preference>(this, R.string.key_sub_menu_app_4)!!.onPreferenceClickListener = PolicyClickHandler(this)

    }

}
