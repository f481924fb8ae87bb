/*
 * Builds a single-button popup from PopupArgs. It labels both buttons but shows only one of them,
 * hides the title when it is empty, and can override the message text size.
 */
package app.dialog

import android.app.Dialog
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog2.ClickHandler
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.R

/**
 * Simple popup dialog with an arbitrary message
 */
class PopupSimpleDialog : BasePopupDialogFragment() {
    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_simple)

        val context = requireContext()
        val args = PopupArgs(context, requireArguments())

        val okButton = dialog.findViewById<Button>(R.id.button_ok)
        val buttonPositive = args.getButtonTitle(0)
        okButton.text = buttonPositive
        okButton.setOnClickListener(
            ClickDispatcher(this, 16)
        )

        val cancelButton = dialog.findViewById<Button>(R.id.button_cancel)
        val buttonNegative = args.getButtonTitle(1)
        cancelButton.text = buttonNegative
        cancelButton.setOnClickListener(
            ClickHandler(this, 21)
        )

        // The cancel button is shown only when the positive title is empty and the negative one
        // isn't; for example, ("", "Cancel") shows cancel. Every other case, including two
        // non-empty titles, shows OK.
        if (TextUtils.isEmpty(buttonPositive) && !TextUtils.isEmpty(buttonNegative)) {
            okButton.visibility = View.GONE
            cancelButton.visibility = View.VISIBLE
        } else {
            cancelButton.visibility = View.GONE
            okButton.visibility = View.VISIBLE
        }

        val titleView = dialog.findViewById<TextView>(R.id.popup_title)
        // TextUtils.isEmpty treats the empty default from PopupArgs as no title, and GONE removes
        // the view from the layout.
        if (TextUtils.isEmpty(args.title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = args.title
            titleView.visibility = View.VISIBLE
        }

        val messageView = dialog.findViewById<TextView>(R.id.popup_message)
        messageView.text = args.message

        // A non-zero messageTextSize is a dimension resource id. Its pixel size is applied with
        // COMPLEX_UNIT_PX so that it isn't scaled again as sp.
        if (args.messageTextSize != 0) {
            messageView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this.getResources().getDimensionPixelSize(args.messageTextSize).toFloat()
            )
        }
    }

    companion object {
        public const val DEFAULT_ID: Int = 0
    }
}
