/*
 * Shows a confirmation popup that has one button and a message. Both texts are passed in through
 * fragment arguments by the factory. On attach it looks for a result listener, first in the
 * hosting context and then in the parent fragment. The layout's views are bound by hand, and a
 * missing required view throws with its resource name. The button is wired to a click handler with
 * kind 1, and the dialog is made non-cancelable once it exists.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.RelativeButtonBinding
import app.dialog.DialogResultListener
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

open class ConfirmDialogFragment : DialogFragment() {

    /**
     * Assigned only in onCreateView after all required views are found, so reading it earlier
     * throws.
     */
    lateinit var mBind: RelativeButtonBinding

    var listener: DialogResultListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog is created, so the non-cancelable setting applies to the dialog
        // that is actually shown.
        dialog!!.setCancelable(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            // The activity is preferred over the parent fragment. When neither implements the
            // interface, the early return leaves the listener null.
            context is DialogResultListener -> findListener(context, DialogResultListener::class.java)
            parentFragment is DialogResultListener -> parentFragment as DialogResultListener
            else -> return
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window feature must be requested before content is set, which is why it is done here
        // right after the dialog is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.player_alert_dialog, container, false)
        // Bind the layout's views by hand; the first one missing is reported
        var missingId = R.id.button_positive
        // Each found view moves the reported id forward. If the icon is present but the message is
        // missing, the error names popup_message.
        val buttonPositive = ViewBindings.findChildViewById(view, R.id.button_positive) as Button?
        if (buttonPositive != null) {
            missingId = R.id.popup_icon
            // The icon must exist but is not kept in the binding.
            if ((ViewBindings.findChildViewById(view, R.id.popup_icon) as ImageView?) != null) {
                missingId = R.id.popup_message
                val popupMessage = ViewBindings.findChildViewById(view, R.id.popup_message) as TextView?
                if (popupMessage != null) {
                    mBind = RelativeButtonBinding(view as RelativeLayout, buttonPositive, popupMessage)
                    mBind.popupMessage.text = requireArguments().getString(KEY_CONFIRM_MESSAGE)
                    mBind.button.text = requireArguments().getString(KEY_ACTION_LABEL)

                    // The handler gets this fragment and kind 1.
                    mBind.button.setOnClickListener(ClickHandler(this, 1))

                    return mBind.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object Factory {

        private const val KEY_CONFIRM_MESSAGE = "KEY_CONFIRM_MESSAGE"
        private const val KEY_ACTION_LABEL = "KEY_ACTION_LABEL"

        fun newInstance(message: String?, actionLabel: String?): ConfirmDialogFragment {
            val args = Bundle()
            // Null message or label is allowed here. TextView shows null text as empty.
            args.putString(KEY_CONFIRM_MESSAGE, message)
            args.putString(KEY_ACTION_LABEL, actionLabel)
            return ConfirmDialogFragment().also {
                it.arguments = args
            }
        }
    }

}
