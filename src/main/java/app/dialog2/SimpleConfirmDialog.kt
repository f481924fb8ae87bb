/*
 * Subclass of ConfirmDialogFragment whose factory stores the message and action label under the
 * same argument keys that ConfirmDialog reads.
 */
package app.dialog2

import android.os.Bundle

open class SimpleConfirmDialog : ConfirmDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(message: String, actionLabel: String): SimpleConfirmDialog {
            val bundle = Bundle()
            bundle.putString("KEY_CONFIRM_MESSAGE", message)
            bundle.putString("KEY_ACTION_LABEL", actionLabel)
            val fragment = SimpleConfirmDialog()
            fragment.arguments = bundle
            return fragment
        }

    }
}
