package app.api.callbacks2

import android.util.Log
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.setting.SettingActivity

/**
 * Error processing class.
 */
class ErrorDialogConsumer
/**
 * Constructor.
 * @param activity Setting screen activity that calls API.
 */
(private val activity: SettingActivity) : Consumer<Throwable> {
    /**
     * Shows an error dialog when the API call fails with an [ApiException].
     * @param throwable Error.
     */
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // Only ApiException errors get a dialog. Any other throwable is logged here.
        if (throwable is ApiException) {
            // Display the error dialog.
            (throwable as ApiException).showSimpleDialog(activity, activity.supportFragmentManager)
        } else {
            Log.e("ErrorDialogConsumer", "Setting API call failed", throwable)
        }
    }
}
