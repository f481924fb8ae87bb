/*
 * Builds a two-button dialog in the AppPopup style whose text comes from the "message" argument.
 * Both buttons dismiss it. Only OK then calls onClick(null) on the target fragment, and only when
 * that fragment implements ViewActionClickListener, so OK does nothing more unless the caller set
 * such a target.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.livestream.epoxy.ViewActionClickListener
import jp.co.zenvanex.skycompass.R

/**
 * 端末のバックキーを押した時に表示されるダイアログ
 */
class BackKeyExitDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws IllegalStateException when no arguments Bundle was set; a Bundle
        // without "message" shows an empty text.
        val message = requireArguments().getString("message", "")
        val dialog = Dialog(requireActivity(), R.style.AppPopup).apply {
            setContentView(R.layout.dialog_back_key_exit)
            val button = findViewById<Button>(R.id.button_cancel)
            button.setOnClickListener {
                dismiss()
            }
            val button2 = findViewById<Button>(R.id.button_ok)
            button2.setOnClickListener {
                dismiss()
                if (targetFragment is ViewActionClickListener) {
                    (targetFragment as ViewActionClickListener).onClick(null)
                    return@setOnClickListener
                }
            }
            val popupMessage = findViewById<TextView>(R.id.popup_message)
            popupMessage.text = message
        }
        return dialog
    }
}
