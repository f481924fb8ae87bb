/*
 * Yes/no popup without a title whose button titles and message come from a PopupArgs built over
 * the arguments. onAttach resolves a DismissListener from the parent fragment or from the context
 * and fails fast if none is found, so onDismiss can call it unconditionally.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.view.c1_2
import app.dialog2.ClickHandler
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.R

class YesNoDialog : BasePopupDialogFragment() {

    private var dismissListener: DismissListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // c1_2.e0 is given the listener type and a candidate. Its result, cast to DismissListener,
        // must be non-null or attaching throws IllegalStateException.
        dismissListener = run {
            val parent = parentFragment
            when {
                parent != null -> c1_2.e0(DismissListener::class.java, parent) as DismissListener?
                context is BasePopupDialogFragment.PopupListener ->
                    c1_2.e0(DismissListener::class.java, context) as DismissListener?
                else -> dismissListener
            }
        } ?: throw IllegalStateException("DismissListener is null.")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener!!.onDismissed()
    }

    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_yesno_notitle)
        val context = requireContext()
        val arguments = requireArguments()
        val args = PopupArgs(context, arguments)

        val cancelView = dialog.findViewById<TextView>(R.id.button_cancel)
        // An empty first title hides the cancel button. The OK button is always shown and wired.
        if (args.getButtonTitle(0) == "") {
            cancelView.visibility = View.GONE
        } else {
            cancelView.text = args.getButtonTitle(0)
            val firstGroup = ClickDispatcher(this, 19)
            cancelView.setOnClickListener(firstGroup)
        }
        val okView = dialog.findViewById<TextView>(R.id.button_ok)
        okView.text = args.getButtonTitle(1)
        val okListener = ClickHandler(this, 25)
        okView.setOnClickListener(okListener)

        dialog.findViewById<TextView>(R.id.popup_message).text = args.message
    }


    interface DismissListener {
        fun onDismissed()
    }
}
