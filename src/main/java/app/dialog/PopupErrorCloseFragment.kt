/*
 * Shows an error popup with a single close button and a formatted message, with at most one such
 * popup waiting to appear across all instances. show sets a class-wide isShowing flag under a
 * shared lock and returns early if the flag is already set. The instance that set the flag records
 * this in holdsShowingFlag. The flag is cleared when the popup reaches onResume, when show fails,
 * or when a popup that never resumed is destroyed. Because the flag clears on resume, a second
 * popup can be shown while the first is still on screen.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.festival.SpanFormatter
import app.dialog2.ClickDispatcher
import jp.co.zenvanex.skycompass.R

class PopupErrorCloseFragment : DialogFragment() {
    var listener: ErrorCloseListener? = null
    private var holdsShowingFlag = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val args = requireArguments()
        val requestCode: Int = args.getInt("REQUEST_CODE")

        if (context is ErrorCloseListener) {
            this.listener = c1_2.e0(ErrorCloseListener::class.java, context) as ErrorCloseListener
        }
        // This check runs after the context check, so a parent fragment that implements
        // ErrorCloseListener replaces the activity as the listener.
        if (this.getParentFragment() is ErrorCloseListener) {
            this.listener = c1_2.e0(ErrorCloseListener::class.java, requireParentFragment()) as ErrorCloseListener
        }
        if (context is ErrorCloseListener) {
            val isParentListener = this.getParentFragment() is ErrorCloseListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val dialog = getDialog()
        val window = dialog!!.window
        // The no-title feature must be requested before the window gets its content, so this runs
        // before the view is inflated and returned.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val content = inflater.inflate(R.layout.widget_popup_error_close_simple, container, false)

        val args: PopupArgs = PopupArgs(requireContext(), this.requireArguments())

        val closeButton: TextView = content.findViewById<TextView>(R.id.button_close)
        closeButton!!.setText(args.getButtonTitle(0))
        closeButton.setOnClickListener(
            ClickDispatcher(
                this,
                21
            ))

        val messageView: TextView = content.findViewById<TextView>(R.id.popup_message)
        messageView.setText(
            SpanFormatter(requireContext()).formatText(
                args.message
            )
        )

        return content
    }

    override fun onResume() {
        super.onResume()

        synchronized(lock) {
            isShowing = false
            holdsShowingFlag = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the shared flag if this popup went away before it was ever on screen.
        synchronized(lock) {
            if (holdsShowingFlag) {
                isShowing = false
                holdsShowingFlag = false
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        synchronized(lock) {
            if (isShowing) {
                return
            }
            isShowing = true
            holdsShowingFlag = true
        }

        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // Clears the flag before rethrowing, so a failed show, such as one made after the
            // state is saved, doesn't block later popups.
            synchronized(lock) {
                isShowing = false
                holdsShowingFlag = false
            }
            throw e
        }
    }

    interface ErrorCloseListener {
        fun onPopupClosed()
    }

    companion object {
        private val lock = Any()
        /**
         * Companion members belong to this class alone, so this flag is separate from the one in
         * PopupErrorFragment.
         */
        private var isShowing: Boolean = false
    }
}
