/*
 * Builds the popup from icon, title and message, which are read only when onCreateDialog runs, so
 * they must be set before the dialog is shown. showAndObserve keeps the emitter of each
 * subscription and then shows the dialog. The OK button gets a ClickHandler that holds this
 * fragment.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog2.ClickHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import jp.co.zenvanex.skycompass.R

/**
 * Error popup with an icon, an optional title and a message. Its OK button emits 1 to the
 * observer given by showAndObserve (or set as emitter) and closes the popup.
 */
class ErrorDialogFragment : DialogFragment() {
    /**
     * Zero means no icon: popup_icon keeps whatever image the layout gives it.
     */
    var icon: Int = 0
    var title: String? = null
    var message: String? = null
    var emitter: ObservableEmitter<Any>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AppPopup).apply {
            setContentView(R.layout.widget_popup_yesno_icon)
            if (icon != 0) {
                findViewById<ImageView>(R.id.popup_icon).setImageResource(icon)
            }
            findViewById<TextView>(R.id.popup_title).text = title
            findViewById<TextView>(R.id.popup_message).text = message
            // The shared yes/no layout is reused with one button: OK gets its label here and the
            // cancel button is hidden below.
            findViewById<TextView>(R.id.button_ok).apply {
                setText(R.string.label_ok)
                setOnClickListener(ClickHandler(this@ErrorDialogFragment, 26))
            }
            findViewById<TextView>(R.id.button_cancel).visibility = android.view.View.GONE
        }
    }

    /**
     * Nothing is shown until the Observable is subscribed, and each subscription replaces emitter
     * and calls show again.
     */
    fun showAndObserve(manager: FragmentManager): Observable<Any> =
        Observable.create { emitter ->
            this.emitter = emitter
            // Showing after the manager has saved its state would throw, so the dialog is skipped
            // and the Observable never emits.
            if (!manager.isStateSaved) {
                show(manager, "ErrorDialogFragment")
            }
        }

    /**
     * Identical to showAndObserve, under a shorter name.
     */
    fun show(manager: FragmentManager): Observable<Any> = showAndObserve(manager)
}
