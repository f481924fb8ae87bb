/*
 * Shows a manual-entry popup with a data-bound text field and confirm and cancel buttons. It
 * reuses the emitter field from YesNoIconDialog but inflates its own layout. The typed value lives
 * in a MessageViewModel scoped to this fragment, and inputText reads it back, so callers can query
 * it after the confirm handler has run.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.PopupBindingBase as DialogBarcodeInputBinding
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler
import jp.co.zenvanex.skycompass.R

class BarcodeInputDialog : YesNoIconDialog() {
    /**
     * Scoped by viewModels() to this fragment, so the typed text is kept while the fragment lives,
     * including across configuration changes.
     */
    private val viewModel: MessageViewModel by viewModels()

    /** The number typed in, bound two-way to the input field. */
    val inputText: String? get() = viewModel.message.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inputBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_barcode_input,
            null,
            false
        ) as DialogBarcodeInputBinding
        inputBinding.setModel(viewModel)
        // Without a lifecycle owner, LiveData-backed bindings do not observe changes, so the input
        // field and the model would not stay in sync.
        inputBinding.setLifecycleOwner(this)
        inputBinding.titleText.text = "手動入力"
        inputBinding.messageText.text = "バーコード下に記載の数字を\n入力してください"
        val addButton = inputBinding.confirmButton
        addButton.setText("追加する")
        addButton.setOnClickListener(ClickHandler(this, 17))
        inputBinding.cancelButton.setOnClickListener(ClickDispatcher(this, 18))
        if (emitter == null) {
            dismiss()
        }
        val builder = AlertDialog.Builder(context)
        builder.setView(inputBinding.root)
        return builder.create()
    }
}
