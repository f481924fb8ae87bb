/*
 * Used either as a Retrofit caller or as a preference click listener, with `options` and `key`
 * read differently in each role. As a caller it passes `options` as a query map and `key` to
 * `getArchiveWorlds`. As a listener, `options` must be a `SettingTopFragment` and `key` a
 * preference key resource id. The delete-account key opens a caution dialog asking the user to
 * confirm.
 */
package app.archive

import androidx.preference.Preference
import app.api.callbacks2.SettingTopFragment
import androidx.core.os.bundleOf
import app.dialog.IconButtonsDialog
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetArchiveWorldsResponse
import jp.co.zenvanex.skycompass.setting.SettingActivity
import retrofit2.Response

class ArchiveWorldsHandler(
    @JvmField val options: Any?,
    @JvmField val key: Int,
) : Api.Caller<GetArchiveWorldsResponse>, Preference.OnPreferenceClickListener {

    /**
     * Returns true for every key, so the click counts as handled even when nothing is shown.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = options as SettingTopFragment
        // Throws if the fragment is not attached or its host is not a `SettingActivity`, because
        // the cast does not allow null.
        val activity = fragment.activity as SettingActivity
        // Only the delete-account preference opens a confirmation dialog
        if (key == R.string.key_delete_account_data) {
            val dialogHost = activity.mDialog
            // Only slots 0 and 1 are filled (cancel, then delete), so slots 2 to 4 stay 0.
            val buttonTitles = IntArray(5)
            buttonTitles[1] = R.string.label_delete_user_data
            buttonTitles[0] = R.string.label_cancel
            val dialog = IconButtonsDialog()
            val bundle = bundleOf(
                "mIcon" to R.drawable.icon_caution,
                "message" to R.string.message_confirm_delete_user_data,
            )
            bundle.putIntArray("buttonTitles", buttonTitles)
            bundle.putCharSequence("message_char", null)
            bundle.putInt("message_text_size", R.dimen.font_size_m)
            dialog.arguments = bundle
            // The dialog is shown through the child fragment manager of the activity's `mDialog`
            // host, under a fixed tag.
            dialog.show(dialogHost.childFragmentManager, "TAG_DELETE_ACCOUNT_CONFIRM")
        }
        return true
    }

    fun accept(result: Any?) {
        // media3-session (browser clients, session results) is not served.
        throw UnsupportedOperationException("accept")
    }

    override fun call(service: Api.Service): Observable<Response<GetArchiveWorldsResponse>> {
        // As in the summon caller, a non-map `options` fails this cast before any request is made.
        return service.getArchiveWorlds(options as Map<String, String>, key)
    }

    fun invoke(listener: Any?) {
        // media3-session (session option listeners) is not served.
        throw UnsupportedOperationException("invoke")
    }
}
