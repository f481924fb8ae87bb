/*
 * Shows arbitrary contents in a cancelable popup. Tapping the surrounding parent layout cancels
 * the dialog. The contents view has its own GoodsPageChangeListener, so taps on it go there and
 * don't reach the parent.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import jp.co.zenvanex.skycompass.R

/**
 * Popup dialog for previewing arbitrary contents
 */
open class PopupPreviewDialog : BasePopupDialogFragment() {
    /**
     * Set in setupDialog; it is null before the dialog is created.
     */
    var contentsView: FrameLayout? = null

    final override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_preview)
        dialog.setCancelable(true)

        val parentLayout = dialog.findViewById<RelativeLayout>(R.id.parent)
        parentLayout.setOnClickListener(
            View.OnClickListener { view: View -> dialog.cancel() }
        )

        this.contentsView = dialog.findViewById(R.id.contents)

        val listener = GoodsPageChangeListener()
        this.contentsView!!.setOnClickListener(listener)
    }

    companion object {
        public const val DEFAULT_ID: Int = 0
    }
}
