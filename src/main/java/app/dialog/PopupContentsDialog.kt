/*
 * Sets up a two-button popup whose middle area is filled by subclasses. setupDialog inflates the
 * layout, labels the cancel button with title slot 0 and the OK button with slot 1 from the
 * arguments, and wires each button to its own click object with a distinct number. It also keeps
 * the title and contents views for subclasses to fill.
 */
package app.dialog

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import app.push.ClickDispatcher
import app.dialog2.ClickHandler
import jp.co.zenvanex.skycompass.R

/**
 * Popup dialog with the 2 buttons and arbitrary contents
 */
open class PopupContentsDialog : BasePopupDialogFragment() {
    var titleView: TextView? = null
    var contentsView: FrameLayout? = null

    final override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_contents)

        val context = requireContext()
        val args = PopupArgs(context, requireArguments())

        val cancelView = dialog.findViewById<TextView>(R.id.button_cancel)
        cancelView.text = args.getButtonTitle(0)
        cancelView.setOnClickListener(
            ClickDispatcher(this, 11)
        )

        val okView = dialog.findViewById<TextView>(R.id.button_ok)
        okView.text = args.getButtonTitle(1)
        okView.setOnClickListener(
            ClickHandler(this, 16)
        )

        this.titleView = dialog.findViewById<TextView>(R.id.popup_title)
        this.contentsView = dialog.findViewById<FrameLayout>(R.id.popup_contents)
    }

    companion object {
        public const val DEFAULT_ID: Int = 0
    }
}
