package app.archive

import androidx.preference.Preference
import app.api.callbacks2.SettingTopFragment
import app.checkin.ResourceHelpers
import app.dialog.IconButtonsDialog
import app.tasks.BrowserServiceStub
import app.tasks.SessionHelper
import app.tasks.SessionResult
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetArchiveWorldsResponse
import jp.co.zenvanex.skycompass.setting.SettingActivity
import player.ArchiveOptions
import player.ArchiveService
import retrofit2.Response
import util.Assertions
import util.CallbackRegistry
import util.ErrorListener
import util.Log2

/**
 * Each method casts options to a different type and reads key with a different meaning, so a
 * handler must only receive the calls that match what it was built with; any other call throws
 * ClassCastException.
 */
class ArchiveWorldsHandler(
    @JvmField val options: Any?,
    @JvmField val key: Int,
) : CallbackRegistry.RegistryEntry, ErrorListener, Api.Caller<GetArchiveWorldsResponse>, Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = options as SettingTopFragment
        val activity = fragment.activity as SettingActivity
        // Only the delete-account preference opens a confirmation dialog
        if (key == R.string.key_delete_account_data) {
            val dialogHost = activity.mDialog
            // Five slots, but only index 0 (cancel) and index 1 (delete) are filled; slots 2 to 4
            // stay 0.
            val buttonTitles = IntArray(5)
            buttonTitles[1] = R.string.label_delete_user_data
            buttonTitles[0] = R.string.label_cancel
            val dialog = IconButtonsDialog()
            val bundle = ResourceHelpers.createBundle(
                "mIcon",
                R.drawable.icon_caution,
                "message",
                R.string.message_confirm_delete_user_data,
            )
            bundle.putIntArray("buttonTitles", buttonTitles)
            bundle.putCharSequence("message_char", null)
            bundle.putInt("message_text_size", R.dimen.font_size_m)
            dialog.arguments = bundle
            dialog.show(dialogHost.childFragmentManager, "TAG_DELETE_ACCOUNT_CONFIRM")
        }
        // Returns true for every key, so the click counts as handled even when no dialog opens.
        return true
    }

    override fun accept(result: Any?) {
        val client = options as BrowserServiceStub.BrowserClient
        val future = result as ListenableFuture<*>
        val sessionResult: SessionResult? =
            try {
                // get() blocks until the future completes, so this is meant to run once the future
                // is done.
                val value = future.get() as SessionResult?
                Assertions.checkNotNull(value, "SessionResult must not be null")
                value
            } catch (cancellationException: CancellationException) {
                Log2.warn("Session operation cancelled", cancellationException)
                SessionResult(1)
            } catch (executionException: ExecutionException) {
                Log2.warn("Session operation failed", executionException)
                val cause = executionException.cause
                // Cancellation reports 1, a failure caused by UnsupportedOperationException
                // reports -6, and any other failure reports -1.
                val code = if (cause is UnsupportedOperationException) -6 else -1
                SessionResult(code)
            } catch (interruptedException: InterruptedException) {
                Log2.warn("Session operation failed", interruptedException)
                val cause = interruptedException.cause
                val code = if (cause is UnsupportedOperationException) -6 else -1
                SessionResult(code)
            }
        SessionHelper.sendSessionResult(client, key, sessionResult)
    }

    override fun call(service: Api.Service): Observable<Response<GetArchiveWorldsResponse>> {
        return service.getArchiveWorlds(options as Map<String, String>, key)
    }

    override fun invoke(listener: Any?) {
        val archiveOptions = options as ArchiveOptions
        (listener as ArchiveService.ArchiveListener).onOptionsChanged(key, archiveOptions)
    }
}
