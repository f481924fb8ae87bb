/*
 * Base for the popup dialogs. onAttach takes the listener from the parent fragment when there is
 * one, and otherwise from the host context if it implements PopupListener. onCreateDialog builds a
 * Dialog in the AppPopup style and passes it to the subclass's setupDialog, which sets the content
 * and buttons.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import jp.co.zenvanex.skycompass.R

/**
 * Base popup dialog
 */
abstract class BasePopupDialogFragment : DialogFragment() {

    var listener: PopupListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent != null) {
            listener = c1_2.e0(PopupListener::class.java, parent) as PopupListener
        } else if (context is PopupListener) {
            listener = c1_2.e0(PopupListener::class.java, context) as PopupListener
        }

        // Throws IllegalStateException when neither source supplied a listener.
        checkNotNull(listener) { "mListener is null." }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        setupDialog(dialog)
        return dialog
    }

    abstract fun setupDialog(dialog: Dialog)

    interface PopupListener {
        fun onButtonClick(id: Int)

        fun onButtonClickWithText(id: Int, text: String?) {
            // Do nothing.
        }
    }
}
