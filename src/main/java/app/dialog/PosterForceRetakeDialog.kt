/*
 * Offers cancel and retake choices in a non-cancelable dialog with a colored window background.
 * onAttach finds a RetakeListener and a DismissListener on the host context or the parent
 * fragment. Both buttons route to onClick, which dismisses the dialog and then calls onCancel or
 * onRetake by view ID. onDismiss forwards every dismissal to the DismissListener.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.livestream.epoxy.findListener
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * 強制的にポスターを再撮影するダイアログ
 */
class PosterForceRetakeDialog : DialogFragment() {

    /**
     * onClick calls onCancel for button_cancel and onRetake for button_retake, each after the
     * dialog is dismissed.
     */
    interface RetakeListener {

        fun onRetake()

        fun onCancel()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var retakeListener: RetakeListener? = null

    private var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog!! throws NullPointerException when there is no Dialog; the window check after it
        // only guards the background call.
        dialog!!.setCancelable(false)
        if (dialog?.window != null) {
            // Paints the window behind the layout with dialog_window_background, resolved for the
            // current context.
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ColorResolver.getColor(requireContext(), R.color.dialog_window_background)
                )
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is RetakeListener) {
            retakeListener = findListener(context, RetakeListener::class.java)
        }
        // Checked after the context, so a parent fragment that implements RetakeListener replaces
        // the activity's listener; DismissListener below follows the same order.
        if (parentFragment is RetakeListener) {
            retakeListener =
                c1_2.e0(RetakeListener::class.java, requireParentFragment()) as RetakeListener
        }
        if (context is RetakeListener || parentFragment is RetakeListener) {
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
            // Removes the title bar; it must run before content is set on the window.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_poster_force_retake, container, false)
        // ID of the view checked last, reported when it is missing
        var missingViewId = R.id.button_cancel
        val button = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
        if (button != null) {
            missingViewId = R.id.button_retake
            // Despite its name this holds the retake Button; its ID, button_retake, is what
            // onClick matches.
            val imageView = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
            if (imageView != null) {
                missingViewId = R.id.popup_icon
                val assetImageView = ViewBindings.findChildViewById(rootView, missingViewId) as AssetImageView?
                if (assetImageView != null) {
                    val layout = rootView as RelativeLayout
                    // Both handlers pass the clicked view, so onClick can tell the buttons apart
                    // by ID.
                    imageView.setOnClickListener {
                        onClick(it)
                    }
                    button.setOnClickListener {
                        onClick(it)
                    }
                    return layout
                }
            }
        }
        val missingId = rootView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Dismisses first in every case, then stops if retakeListener is null. For example, a click on
     * button_retake with a listener set dismisses and calls onRetake, while any other ID only
     * dismisses.
     */
    fun onClick(v: View) {
        dismiss()
        if (retakeListener == null) return
        when (v.id) {
            R.id.button_cancel -> {
                retakeListener?.let {
                    it.onCancel()
                }
            }

            R.id.button_retake -> {
                retakeListener?.let {
                    it.onRetake()
                }
            }
        }
    }

    /**
     * Forwards each dismissal, including the one onClick starts, to the DismissListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it.onDismiss()
        }
    }
}
