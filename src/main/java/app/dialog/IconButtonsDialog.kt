/*
 * Configures an icon popup entirely from its arguments Bundle: an optional icon, a message
 * (resource id or literal text), a message text size and up to two button title resource ids. A
 * value of 0 means absent throughout, so each part is either filled in or hidden. The title view
 * is always hidden.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler2
import jp.co.zenvanex.skycompass.R

class IconButtonsDialog : BasePopupDialogFragment() {

    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_yesno_icon)
        val arguments: Bundle = requireArguments()
        val defaultButtonTitles = IntArray(5)
        val icon = arguments.getInt("mIcon", 0)
        val message = arguments.getInt("message", 0)
        val intArray = arguments.getIntArray("buttonTitles")
        // Index 0 and 1 are read below, so a supplied buttonTitles array shorter than 2 throws
        // ArrayIndexOutOfBoundsException.
        val buttonTitles = intArray?.copyOf() ?: defaultButtonTitles

        val messageChars = arguments.getCharSequence("message_char")

        val messageTextSize = arguments.getInt("message_text_size", 0)
        val cancelView = dialog.findViewById<TextView>(R.id.button_cancel)
        val firstTitle = buttonTitles[0]
        if (firstTitle != 0) {
            cancelView.setText(firstTitle)
            val firstGroup = ClickDispatcher(this, 24)
            cancelView.setOnClickListener(firstGroup)
        } else {
            cancelView.visibility = View.GONE
        }
        val okView = dialog.findViewById<TextView>(R.id.button_ok)
        val secondTitle = buttonTitles[1]
        if (secondTitle != 0) {
            okView.setText(secondTitle)
        }
        // Unlike the cancel button, the OK button is always shown and wired, even when its title
        // is 0.
        val secondGroup = ClickHandler2(this, 21)
        okView.setOnClickListener(secondGroup)
        dialog.findViewById<TextView>(R.id.popup_title).visibility = View.GONE
        if (icon != 0) {
            dialog.findViewById<ImageView>(R.id.popup_icon).setImageResource(icon)
        } else {
            dialog.findViewById<ImageView>(R.id.popup_icon).visibility = View.GONE
        }
        val viewById = dialog.findViewById<TextView>(R.id.popup_message)
        if (message != 0) {
            viewById.setText(message)
        }
        // Literal text is applied after the resource message, so when both are given the
        // CharSequence wins.
        if (messageChars != null) {
            viewById.text = messageChars
        }
        // message_text_size holds a dimension resource id, converted to pixels and applied with
        // COMPLEX_UNIT_PX so no further scaling happens.
        if (messageTextSize != 0) {
            viewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(messageTextSize).toFloat())
        }
    }
}
