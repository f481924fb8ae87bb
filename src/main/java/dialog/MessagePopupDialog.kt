/*
 * Shows a popup that has only a message and an OK button. newInstance packs the popup args and a
 * request code into the fragment arguments; setupDialog reads them back when the dialog is built
 * and wires OK to dismiss and report that code.
 */
package dialog

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.BasePopupDialogFragment
import app.dialog.PopupArgs
import jp.co.zenvanex.skycompass.R

/**
 * A message with one OK button. OK closes it and reports its request code to the host's
 * PopupListener.onButtonClick.
 */
class MessagePopupDialog : BasePopupDialogFragment() {
    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_simple)
        val args = PopupArgs(requireContext(), requireArguments())
        // Title and cancel are hidden, so only the message and OK remain.
        dialog.findViewById<TextView>(R.id.popup_title).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.popup_message).text = args.message
        dialog.findViewById<Button>(R.id.button_cancel).visibility = View.GONE
        dialog.findViewById<Button>(R.id.button_ok).apply {
            // An empty first button title falls back to the stock OK label.
            text = args.getButtonTitle(0).ifEmpty { getString(R.string.label_ok) }
            setOnClickListener {
                dismiss()
                // Reads the code newInstance stored. dismiss runs first, and a null listener means
                // the click is simply not reported.
                listener?.onButtonClick(requireArguments().getInt(KEY_REQUEST_CODE))
            }
        }
    }

    companion object {
        private const val KEY_REQUEST_CODE = "REQUEST_CODE"

        fun newInstance(args: PopupArgs, requestCode: Int): MessagePopupDialog =
            MessagePopupDialog().apply {
                // The request code shares the args bundle, so it survives fragment recreation
                // together with the message.
                arguments = args.toBundle().apply { putInt(KEY_REQUEST_CODE, requestCode) }
                // Back and outside taps cannot close it; OK is the only way out.
                isCancelable = false
            }
    }
}
