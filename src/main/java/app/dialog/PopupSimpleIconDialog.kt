/*
 * Shows a no-title popup with an optional icon, one button and a message. It reads its arguments
 * straight from the bundle rather than through PopupArgs. Button titles here are string resource
 * ids stored in an int array.
 */
package app.dialog

import android.app.Dialog
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.ClickHandler
import jp.co.zenvanex.skycompass.R

/**
 * Simple popup dialog with an arbitrary message
 */
class PopupSimpleIconDialog : BasePopupDialogFragment() {
    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_simple_icon_notitle)

        val args = requireArguments()
        val title = args.getString("title", "")
        val path = args.getString("path", "")
        val message = args.getString("message", "")

        val buttonTitles = args.getIntArray("buttonTitles")
        // Without an array, nine zero ids are used, so the button keeps the layout's text.
        val buttonTitles2 = if (buttonTitles != null) buttonTitles.copyOf(buttonTitles.size) else IntArray(9)

        val resId = args.getInt("resourceId", -1)
        // resourceId defaults to -1, so when no id is given the layout's icon stays. Any other id
        // is decoded to a bitmap that replaces the view's background and image.
        if (resId >= 0) {
            val icon = dialog.findViewById<View>(R.id.popup_icon) as ImageView
            val bitmap = BitmapFactory.decodeResource(getResources(), resId)
            icon.setBackground(null)
            icon.setImageDrawable(null)
            icon.setImageBitmap(null)
            icon.setImageBitmap(bitmap)
        }

        val buttonLeft = dialog.findViewById<TextView>(R.id.button_ok)

        // A missing IS_ACTIVE reads as false, which also gives the button the basic selector
        // background.
        if (!requireArguments().getBoolean("IS_ACTIVE")) {
            buttonLeft.setBackgroundResource(R.drawable.selector_button_basic)
        }

        if (buttonTitles2[0] != 0) {
            buttonLeft.setText(buttonTitles2[0])
        }


        buttonLeft.setOnClickListener(
            ClickHandler(this, 22)
        )


        val messageView = dialog.findViewById<TextView>(R.id.popup_message)
        messageView.text = message
    }

    companion object {
        public const val DEFAULT_ID: Int = 0
    }
}
