/*
 * Sends API failures to one of three displays: an error screen when a transition is needed, a
 * snackbar when offline, or a simple dialog otherwise. Both methods check transition before
 * offline, so an error that is both opens the error screen.
 */
package app.error.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialog.SnackbarFactory
import com.google.android.material.snackbar.Snackbar
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException

object ErrorHandler {
    @JvmStatic
    fun showErrorOrFallback(activity: FragmentActivity?, error: Throwable, fallback: Runnable?) {
        // A null activity produces no display, and so does any error that is not an ApiException.
        if (activity == null) return

        if (error is ApiException) {
            when {
                error.isNeedTransition -> error.openErrorActivity(activity)
                // The lambda given to the snackbar runs fallback only when fallback is non-null.
                error.isOffline -> SnackbarFactory.makeSnackbar(
                    {
                        fallback?.run()
                    },
                    activity.findViewById<View>(android.R.id.content)
                ).show()
                else -> error.showSimpleDialog(activity, activity.supportFragmentManager, false)
            }
        }
    }

    @JvmStatic
    fun showApiError(activity: FragmentActivity, error: ApiException) {
        if (error.isNeedTransition) {
            error.openErrorActivity(activity)
        } else if (error.isOffline) {
            // This snackbar lasts LENGTH_SHORT and has a red background. It shows the error
            // message, or fixed text when the message is null.
            val snackbar =
                Snackbar.make(
                    activity.findViewById(android.R.id.content),
                    error.message ?: "不明なエラー", Snackbar.LENGTH_SHORT
                )
            snackbar.view.setBackgroundResource(R.color.red_2)
            snackbar.show()
        } else {
            error.showSimpleDialog(activity, activity.supportFragmentManager, false)
        }
    }
}
