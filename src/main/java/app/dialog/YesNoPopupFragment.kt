/*
 * Builds a confirmation popup from PopupArgs read from the fragment's arguments, filling in the
 * title, the message and two button labels. Each button gets its own click handler object.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.dialog2.ClickHandler
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.R

class YesNoPopupFragment : BasePopupDialogFragment() {

    companion object {
        val DEFAULT_VALUE: Int = 0
    }

    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_yesno)
        val args: PopupArgs = PopupArgs(requireContext(), requireArguments())

        val cancel: TextView = dialog.findViewById(R.id.button_cancel)
        val cancelButtonTitle: String = args.getButtonTitle(0)

        // An empty cancel title hides the cancel button, leaving a single-button popup. The OK
        // button is always shown with whatever title index 1 holds.
        if (cancelButtonTitle == "") {
            cancel.visibility = View.GONE
        } else {
            cancel.text = cancelButtonTitle
            cancel.setOnClickListener(ClickDispatcher(this, 18))
        }

        val ok: TextView = dialog.findViewById(R.id.button_ok)
        val okButtonTitle: String = args.getButtonTitle(1)
        ok.text = okButtonTitle
        ok.setOnClickListener(ClickHandler(this, 24))

        val title: TextView = dialog.findViewById(R.id.popup_title)
        // Title and message are copied from PopupArgs without any empty check.
        title.text = args.title

        val message: TextView = dialog.findViewById(R.id.popup_message)
        message.text = args.message
    }
}
