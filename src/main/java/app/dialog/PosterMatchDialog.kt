/*
 * Shows a captured picture, taken from a Uri argument, with a retake button and a send button in a
 * dialog that has no title and cannot be cancelled. onAttach looks up two optional callbacks, a
 * PosterMatchListener and a DismissListener, first on the host context and then on the parent
 * fragment; the parent fragment wins when both match. onCreateView checks each required view in
 * turn and throws, naming the first one that is missing. onClick dismisses first and then maps the
 * clicked view id to onRetake or onSend, while onDismiss notifies the dismiss listener.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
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
import compat.ColorResolver
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

class PosterMatchDialog : DialogFragment() {
    private var listener: PosterMatchListener? = null
    private var dismissListener: DismissListener? = null

    /**
     * The dialog exists by this point; turning off cancel after super stops a back press or an
     * outside touch from closing it, so the buttons are what close it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.setCancelable(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked before the parent fragment, so a listening parent fragment
        // overrides a listening activity.
        if (context is PosterMatchListener) {
            listener = findListener(context, PosterMatchListener::class.java)
        }
        if (parentFragment is PosterMatchListener) {
            listener = c1_2.e0(PosterMatchListener::class.java, requireParentFragment()) as PosterMatchListener
        }
        if (context is PosterMatchListener) {
            // the result of this check is not used
            parentFragment is PosterRetryDialog.PosterRetryListener
        }
        if (context is DismissListener) {
            dismissListener = findListener(context, DismissListener::class.java)
        }
        if (parentFragment is DismissListener) {
            dismissListener = c1_2.e0(DismissListener::class.java, requireParentFragment()) as DismissListener
        }
        if (context is DismissListener) {
            // the result of this check is not used
            parentFragment is DismissListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window background becomes a resource color, and the title feature is removed here,
        // before any content is set, because Android accepts window features only before that.
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(
                ColorDrawable(
                    ColorResolver.getColor(
                        requireContext(),
                        R.color.dialog_window_background
                    )
                )
            )
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_poster_match, container, false)

        // missingId moves ahead before each lookup, so on failure it names the first view not
        // found; every view in this chain must exist for the method to return.
        var missingId = R.id.button_retake
        val retakeButton = rootView.findViewById<Button>(R.id.button_retake)
        if (retakeButton != null) {
            missingId = R.id.button_send
            val sendButton = rootView.findViewById<Button>(R.id.button_send)
            if (sendButton != null) {
                missingId = R.id.popup_image
                val popupImageView = rootView.findViewById<ImageView>(R.id.popup_image)
                if (popupImageView != null) {
                    missingId = R.id.popup_message
                    val commentTextView = rootView.findViewById<TextView>(R.id.popup_message)
                    if (commentTextView != null) {
                        missingId = R.id.popup_title
                        // The title view is checked for presence only and is not used further.
                        if (rootView.findViewById<TextView>(R.id.popup_title) != null) {
                            val view = rootView as RelativeLayout
                            // A missing KEY_PICTURE_URI gives null, and setImageURI(null) leaves
                            // the image view empty.
                            val snapshotFile = requireArguments().getParcelable<Uri>("KEY_PICTURE_URI")
                            popupImageView.setImageURI(snapshotFile)
                            retakeButton.setOnClickListener(
                                ClickHandler(
                                    this,
                                    19
                                )
                            )
                            sendButton.setOnClickListener(ClickDispatcher(this, 20))
                            return view
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(
            missingId
        ))
    }

    companion object {

        const val INITIAL_VALUE = 0
    }

    /**
     * The dialog is dismissed even without a listener; an id other than the two buttons triggers
     * no callback.
     */
    fun onClick(view: View) {
        dismiss()
        val safeDelegate = listener ?: return
        when (view.id) {
            R.id.button_retake -> safeDelegate.onRetake()
            R.id.button_send -> safeDelegate.onSend()
        }
    }

    /**
     * This also runs for dismissals started by onClick, so the dismiss listener hears about retake
     * and send as well.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        val dismissListener = dismissListener ?: return
        dismissListener.onDismiss()
    }

    interface PosterMatchListener {
        fun onRetake()
        fun onSend()
    }
}
