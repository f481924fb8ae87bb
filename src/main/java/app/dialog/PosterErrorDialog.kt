/*
 * Shows a non-cancelable error dialog whose message, passed in through newInstance, is run through
 * SpanFormatter before display. onAttach finds a DialogResultListener and a DismissListener on the
 * host context or the parent fragment. The OK button hands clicks to ClickDispatcher(this, 19),
 * and onDismiss forwards each dismissal to the DismissListener. newInstance supplies the arguments
 * Bundle that onCreateView needs.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.dialog2.ClickDispatcher
import app.livestream.epoxy.findListener
import app.festival.SpanFormatter
import jp.co.zenvanex.skycompass.R

/**
 * エラーを通知するダイアログ
 */
class PosterErrorDialog : DialogFragment() {

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Puts the message under KEY_ERROR_MESSAGE, the key that onCreateView reads back.
         */
        fun newInstance(errorMessage: String): PosterErrorDialog {
            return PosterErrorDialog().apply {
                arguments = Bundle().apply {
                    putString("KEY_ERROR_MESSAGE", errorMessage)
                }
            }
        }
    }

    var errorListener: DialogResultListener? = null

    var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the Dialog non-cancelable and does nothing when the fragment has no Dialog.
        dialog?.let {
            it.setCancelable(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is DialogResultListener) {
            errorListener = findListener(context, DialogResultListener::class.java)
        }
        // Checked after the context, so the parent fragment's listener wins; DismissListener below
        // follows the same order.
        if (parentFragment is DialogResultListener) {

            errorListener =
                c1_2.e0(DialogResultListener::class.java, requireParentFragment()) as DialogResultListener
        }
        if (context is DialogResultListener || parentFragment is DialogResultListener) {
        }

        if (context is DismissListener) {
            dismissListener = findListener(context, DismissListener::class.java)
        }
        if (parentFragment is DismissListener) {
            dismissListener =
                c1_2.e0(DismissListener::class.java, requireParentFragment()) as DismissListener
        }
        if (context is DismissListener || parentFragment is DismissListener) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.poster_error_dialog, container, false)
        // ID of the view checked last, reported when it is missing
        var missingViewId = R.id.button_ok
        // Three views are required, checked in the order button_ok, popup_icon, popup_message; the
        // icon is only checked for presence.
        val button = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
        if (button != null) {
            missingViewId = R.id.popup_icon
            val iconView = ViewBindings.findChildViewById(rootView, missingViewId) as ImageView?
            if (iconView != null) {
                missingViewId = R.id.popup_message
                val messageView = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                if (messageView != null) {
                    // The cast throws ClassCastException unless the root is a RelativeLayout.
                    val layout = rootView as RelativeLayout
                    // requireArguments throws IllegalStateException with no arguments Bundle; a
                    // Bundle without the key shows SpanFormatter's result for an empty string.
                    val errorMessage = requireArguments().getString("KEY_ERROR_MESSAGE") ?: ""
                    messageView.text = SpanFormatter(requireContext()).formatText(errorMessage)
                    // Clicks go to a ClickDispatcher built with this fragment and 19.
                    button.setOnClickListener(ClickDispatcher(this, 19))

                    return layout
                }
            }
        }
        val missingId = rootView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Notifies the DismissListener on every dismissal, after the fragment's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it.onDismiss()
        }
    }
}
