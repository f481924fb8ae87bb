/*
 * Shows the lotteries-not-exist layout as an AppPopup-styled dialog. Because setCancelable(false)
 * is called on the DialogFragment, neither the back key nor an outside touch dismisses it.
 */
package app.festival.barcode

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.click.DispatchClickListener
import app.festival.FestivalViewModel2
import jp.co.zenvanex.skycompass.R

class LotteryNotExistDialog : DialogFragment() {
    /**
     * Scoped to the host activity, so this dialog shares its festival view model.
     */
    val viewModel: FestivalViewModel2 by activityViewModels()

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.setContentView(R.layout.dialog_lotteries_not_exist)

        // The OK button does not dismiss the dialog here; its click goes to DispatchClickListener
        // with this fragment and the code 14.
        dialog.findViewById<Button>(R.id.button_ok).setOnClickListener(DispatchClickListener(this, 14))

        // ダイアログの外側をタッチしても消えないようにする
        setCancelable(false)
        return dialog
    }

}
