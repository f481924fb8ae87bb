/*
 * Shows a popup whose OK button takes its label from the arguments when one is given and simply
 * dismisses the popup, with an optional message line.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView

import jp.co.zenvanex.skycompass.R

class CheckInOkDialog : BasePopupDialogFragment() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }


    override fun setupDialog(dialog: Dialog) {

        dialog.setContentView(R.layout.dialog_check_in_ok)
        val bundle = requireArguments()
        val title = bundle.getString("title", "")
        val path = bundle.getString("path", "")
        val message = bundle.getString("message", "")
        // If buttonTitles is absent, a zeroed array of nine is used, so index 6 reads 0 and the
        // layout's own OK label stays; a supplied array needs at least seven entries.
        val buttonTitles =
            bundle.getIntArray("buttonTitles")?.copyOf() ?: IntArray(9)
        val resourceId = bundle.getInt("resourceId", -1)

        val buttonOK = dialog.findViewById<TextView>(R.id.button_ok)
        val okTitle = buttonTitles[CheckInOkDialog.DEFAULT_INDEX + 6]
        if (okTitle != 0) buttonOK.setText(okTitle)
        buttonOK.setOnClickListener { dismiss() }
        val popupMessage = dialog.findViewById<TextView>(R.id.popup_message)
        // An empty message leaves the message view at its layout visibility.
        if (message.isNotEmpty()) {
            popupMessage.text = message
            popupMessage.visibility = View.VISIBLE
        }
    }


}
