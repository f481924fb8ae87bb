/*
 * Confirmation dialog for seat cancellation. OK is enabled only once the checkbox is ticked.
 * Pressing it emits an event through the activity's LotteryResultConfirmViewModel and then
 * dismisses the dialog.
 */
package app.festival.barcode

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.databinding.DialogSeatCancelBinding
import jp.co.zenvanex.skycompass.R

class SeatCancelDialogFragment : DialogFragment() {

    companion object {
        /**
         * Nullable because Kotlin's simpleName can be null.
         */
        val TAG: String? = SeatCancelDialogFragment::class.simpleName
    }

    lateinit var binding: DialogSeatCancelBinding
    /**
     * The instance is shared with the host activity, which is how the activity hears about OK.
     */
    private val viewModel: LotteryResultConfirmViewModel by activityViewModels()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        // Inflated without a parent, because the Dialog takes ownership of the view.
        binding = DialogSeatCancelBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        binding.buttonClose.setOnClickListener { dismiss() }
        // The emit runs in the view model's scope, so dismissing right after does not cancel it.
        binding.buttonOk.setOnClickListener {
            viewModel.clickOkInSeatCancelDialog()

            dismiss()
        }
        // Only checkbox changes toggle OK; its starting state comes from the layout.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            // ボタンを押させる処理
            binding.buttonOk.isEnabled = isChecked
        }
        return dialog
    }
}
