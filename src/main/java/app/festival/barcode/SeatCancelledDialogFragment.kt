/*
 * Shows a notice dialog that back presses and outside touches cannot close, because isCancelable
 * is false. Only its close button acts on it.
 */
package app.festival.barcode

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.livestream.epoxy.DialogActionClickListener
import jp.co.zenvanex.skycompass.R

/**
 * キック後の通知ダイアログ
 */
class SeatCancelledDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.setContentView(R.layout.dialog_seat_cancelled)

        // DialogActionClickListener receives action 2, the dialog and this fragment, and it
        // decides what the click does.
        dialog.findViewById<Button>(R.id.button_close).setOnClickListener(
            DialogActionClickListener(2, dialog, this@SeatCancelledDialogFragment)
        )

        // いかなる場合でもここから消えさせない
        isCancelable =false

        return dialog
    }
}
