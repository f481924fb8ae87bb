/*
 * Shows an error popup with a message and one OK button as a dialog fragment, and reports the OK
 * press to a listener along with a request code. Factory.newInstance packs the popup arguments and
 * the request code into the fragment's arguments, and onAttach reads the request code back from
 * there. onAttach also picks the listener, from the host context or from a listening parent
 * fragment. onCreateView inflates the layout and wires the button. A companion flag, guarded by a
 * lock and shared by all instances, is set in show and cleared in onResume, so any show call made
 * in between is dropped.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialog.PopupArgs
import app.festival.SpanFormatter
import jp.co.zenvanex.skycompass.R

class ErrorPopupDialog : DialogFragment() {

    /**
     * Stays null when neither the host nor the parent fragment implements Listener; OK then only
     * dismisses.
     */
    var listener: Listener? = null
    var requestCode = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to 0 when the key is absent; requireArguments throws if the fragment has no
        // arguments, so instances are expected from Factory.newInstance.
        requestCode = requireArguments().getInt(KEY_REQUEST_CODE, 0)
        if (context is Listener) {
            listener = c1_2.e0(Listener::class.java, context) as Listener
        }
        // A listening parent fragment takes precedence over the host
        if (parentFragment is Listener) {
            listener = c1_2.e0(Listener::class.java, requireParentFragment()) as Listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val window = dialog!!.window
        // The title feature is removed before the inflated view becomes the dialog's content,
        // since Android accepts requestFeature only before content is added.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.widget_popup_error_simple, container, false)
        val args = PopupArgs(requireContext(), requireArguments())
        val okButton = view.findViewById<View>(R.id.button_ok) as TextView
        okButton.text = args.getButtonTitle(0)
        okButton.setOnClickListener { _ ->
            listener?.onPopupResult(requestCode)
            requireDialog().dismiss()
        }

        val message = view.findViewById<View>(R.id.popup_message) as TextView
        message.text = SpanFormatter(requireContext()).formatText(args.message)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets the next show call through once this dialog is on screen.
        synchronized(ErrorPopupDialog.lock) {
            showing = false
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Only one error popup may be shown at a time
        synchronized(ErrorPopupDialog.lock) {
            if (showing) {
                return
            } else {
                showing = true
            }
        }
        super.show(manager, tag)
    }

    interface Listener {
        fun onPopupResult(requestCode: Int)
    }

    object Factory {
        @JvmStatic
        fun newInstance(args: PopupArgs, requestCode: Int, cancelable: Boolean): ErrorPopupDialog {
            val fragment = ErrorPopupDialog()
            val bundle = args.toBundle()
            bundle.putInt(KEY_REQUEST_CODE, requestCode)
            fragment.arguments = bundle
            // With false, back presses and outside touches do not close the dialog, so OK is the
            // only way out.
            fragment.isCancelable = cancelable
            return fragment
        }
    }

    companion object {
        private const val KEY_REQUEST_CODE = "REQUEST_CODE"

        /** A failed API call's popup on the fragment's child manager, so the fragment is its listener. */
        @JvmStatic
        fun showApiError(parent: Fragment, requestCode: Int) {
            val args = PopupArgs(parent.requireContext().applicationContext)
            args.setMessageText(parent.getString(R.string.message_failed_connection))
            args.setButtonTitleRes(0, R.string.label_ok)
            Factory.newInstance(args, requestCode, true).show(parent.childFragmentManager, "error dialog")
        }
        /**
         * Shared across all instances; only show and onResume touch it, always under lock.
         */
        private var showing = false
        private val lock = Any()
    }
}
