/*
 * Shows an error popup with one OK button and a formatted message, keeping at most one of these
 * popups waiting to appear. show sets a class-wide isShowing flag, guarded by a lock that all
 * instances share, and returns without showing if the flag is already set. holdsShowingFlag marks
 * the instance that set it, so onDestroy releases the flag only for a popup that never reached
 * onResume. onResume clears the flag itself, and a failed show clears it before rethrowing.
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
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.R

/**
 * エラー時ポップアップ
 */
class PopupErrorFragment : DialogFragment() {
    var listener: ErrorListener? = null
    private var holdsShowingFlag = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val args = requireArguments()
        val requestCode: Int = args.getInt("REQUEST_CODE")

        if (context is ErrorListener) {
            this.listener = c1_2.e0(ErrorListener::class.java, context) as ErrorListener
        }
        // This check runs after the context check, so a parent fragment implementing ErrorListener
        // takes precedence over the activity.
        if (this.getParentFragment() is ErrorListener) {
            this.listener = c1_2.e0(ErrorListener::class.java, requireParentFragment()) as ErrorListener
        }
        if (context is ErrorListener) {
            val isParentListener = this.getParentFragment() is ErrorListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val dialog = getDialog()
        val window = dialog!!.window
        // FEATURE_NO_TITLE has to be requested before content is set on the window, which is why
        // it comes before the view is inflated and returned.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val content = inflater.inflate(R.layout.widget_popup_error_simple_no_icon, container, false)

        val args: PopupArgs = PopupArgs(requireContext(), this.requireArguments())

        val okButton: TextView = content.findViewById<TextView>(R.id.button_ok)
        okButton!!.setText(args.getButtonTitle(0))
        okButton.setOnClickListener(
            ClickDispatcher(
                this,
                17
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

        // Once this popup is on screen it no longer blocks new ones, so a later show call proceeds
        // even while this one is visible.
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
            // Without this reset, the flag would stay set after a failed commit and every later
            // show call would be ignored.
            synchronized(lock) {
                isShowing = false
                holdsShowingFlag = false
            }
            throw e
        }
    }

    interface ErrorListener {
        fun onOk()
    }

    companion object {
        private val lock = Any()
        private var isShowing: Boolean = false
    }
}
