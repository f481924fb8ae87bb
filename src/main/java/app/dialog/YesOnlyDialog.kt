/*
 * Single-button popup showing a title and message, with its result delivered through an emitter as
 * in YesNoIconDialog. newInstance copies the title and message out of PopupArgs into lateinit
 * fields. After recreation they are read back from saved state instead, and onSaveInstanceState
 * writes them out again. observeResult builds the Observable from a CallbackAdapter and subscribes
 * on the main thread.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.dialog2.ClickDispatcher
import app.tasks.CallbackAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import jp.co.zenvanex.skycompass.R

class YesOnlyDialog : DialogFragment() {
    companion object {
        fun newInstance(dialogContextIcon: PopupArgs): YesOnlyDialog {
            return YesOnlyDialog().apply {
                arguments = dialogContextIcon.toBundle()
                // Title and message are set on the instance, not read from the arguments, so
                // creating the dialog any other way leaves them uninitialized.
                message = dialogContextIcon.message
                title = dialogContextIcon.title
            }
        }

        private const val KEY_TITLE = "YesOnlyDialog2_title"
        private const val KEY_MESSAGE = "YesOnlyDialog2_message"
    }

    private lateinit var title: String
    private lateinit var message: String


    var emitter: ObservableEmitter<Int>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Saved state that lacks either key throws IllegalStateException rather than showing empty
        // text.
        if (savedInstanceState != null) {
            title =
                savedInstanceState.getString(KEY_TITLE)
                    ?: throw IllegalStateException("YesOnlyDialog2_title\u306b\u5bfe\u5fdc\u3059\u308b\u30bf\u30a4\u30c8\u30eb\u304c\u4fdd\u5b58\u3055\u308c\u3066\u3044\u306a\u3044")
            message =
                savedInstanceState.getString(KEY_MESSAGE)
                    ?: throw IllegalStateException("YesOnlyDialog2_message\u306b\u5bfe\u5fdc\u3059\u308b\u672c\u6587\u304c\u4fdd\u5b58\u3055\u308c\u3066\u3044\u306a\u3044")
        }
        // Without an emitter the dialog dismisses itself, but the layout is still built and
        // returned.
        if (emitter == null) {
            dismiss()
        }
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.setContentView(R.layout.widget_popup_simple)
        dialog.findViewById<TextView>(R.id.popup_title).text = title
        dialog.findViewById<TextView>(R.id.popup_message).text = message
        dialog.findViewById<TextView>(R.id.button_ok)
            .setOnClickListener(ClickDispatcher(this, 26))
        return dialog
    }

    /**
     * Reading the lateinit fields here throws if they were never initialized.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_MESSAGE, message)
        super.onSaveInstanceState(outState)
    }

    @Suppress("UNCHECKED_CAST")
    fun observeResult(fragmentManager: FragmentManager): Observable<Int> =
        Observable.create(CallbackAdapter(13, this, fragmentManager)).subscribeOn(
            AndroidSchedulers.mainThread()
        ) as Observable<Int>
}
