/*
 * Builds a popup that cannot be cancelled. Its title comes from the "message" argument, or an
 * empty string when that key is absent. Its close button is handled by ClickDispatcher with code
 * 2, the dialog and this fragment. The arguments bundle must be set, because requireArguments
 * throws without it.
 */
package app.festival.barcode

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.festival.ClickDispatcher
import jp.co.zenvanex.skycompass.R

class ReLotteryDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = requireArguments().getString("message", "")
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.apply {
            setContentView(R.layout.dialog_apply_re_lottery)
            findViewById<Button>(R.id.button_close).apply {
                setOnClickListener(ClickDispatcher(2, dialog, this@ReLotteryDialogFragment))
            }
            findViewById<TextView>(R.id.popup_title).text = message
        }
        isCancelable = false
        return dialog
    }
}
