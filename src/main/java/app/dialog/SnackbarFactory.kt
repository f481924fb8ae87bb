/*
 * Builds a connection-failure snackbar on rootView without showing it; callers must call show().
 * The snackbar stays until dismissed, has a red background, and has a retry action that uses the
 * given listener.
 */
package app.dialog

import android.view.View
import com.google.android.material.snackbar.Snackbar
import jp.co.zenvanex.skycompass.R

object SnackbarFactory {
@JvmStatic
fun makeSnackbar(on: View.OnClickListener?, rootView: View): Snackbar {
    val snackbar = Snackbar.make(rootView, R.string.message_failed_connection, Snackbar.LENGTH_INDEFINITE)
    val snackbarView = snackbar.getView()
    snackbarView.setBackgroundResource(R.color.red_2)
    snackbar.setAction(R.string.label_retry, on)
    return snackbar
}
}
