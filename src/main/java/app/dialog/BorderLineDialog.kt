/*
 * Shows a confirmation dialog with a title and a message and reports OK as
 * DialogInterface.BUTTON_POSITIVE through an RxJava ObservableEmitter. The caller sets emitter,
 * title and message before the dialog is shown. onSaveInstanceState stores title and message under
 * the file-level keys and onCreateDialog reads them back after recreation, but the emitter is not
 * saved.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import io.reactivex.rxjava3.core.ObservableEmitter
import jp.co.zenvanex.skycompass.R

/**
 * 境界線の確定ダイアログ
 */
internal class BorderLineDialog : DialogFragment() {

    companion object {

    }

    /**
     * Gets one onNext per OK press; cancel emits nothing, and OK does nothing at all while this is
     * null.
     */
    var emitter: ObservableEmitter<Int>? = null

    lateinit var title: String

    lateinit var message: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // After recreation, checkNotNull throws IllegalStateException with the given message if
        // either key is absent.
        if (savedInstanceState != null) {
            title = checkNotNull(
                savedInstanceState.getString(BUNDLE_KEY_TITLE)
            ) {
                "${BUNDLE_KEY_TITLE}に対応するタイトルが保存されていない"
            }
            message = checkNotNull(
                savedInstanceState.getString(BUNDLE_KEY_MESSAGE)
            ) {
                "${BUNDLE_KEY_MESSAGE}に対応する本文が保存されていない"
            }
        }

        // After recreation the emitter is null, so this dismisses, yet the method still goes on to
        // build and return the Dialog.
        if (emitter == null) {
            dismiss()
        }

        return Dialog(requireActivity(), R.style.AppPopup).apply {

            setContentView(R.layout.dialog_border)

            findViewById<TextView>(R.id.popup_title).text = title
            findViewById<TextView>(R.id.popup_message).text = message

            findViewById<TextView>(R.id.button_ok).setOnClickListener {
                emitter?.let {
                    this@BorderLineDialog.dismiss()
                    it.onNext(DialogInterface.BUTTON_POSITIVE)
                }
            }

            findViewById<TextView>(R.id.button_cancel).setOnClickListener {
                this@BorderLineDialog.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BUNDLE_KEY_TITLE, title)
        outState.putString(BUNDLE_KEY_MESSAGE, message)
        super.onSaveInstanceState(outState)
    }
}

/** ダイアログのタイトルを保存するキー */
private const val BUNDLE_KEY_TITLE = "BorderLineDialog_title"

/** ダイアログの本文を保存するキー */
private const val BUNDLE_KEY_MESSAGE = "BorderLineDialog_message"
