/*
 * Reports a cancel for the given position through the dialog's result LiveData, then closes the
 * dialog.
 */
package app.collage.callbacks

import android.view.View

import app.lazy.Pair2
import jp.co.zenvanex.skycompass.collage.YesNoDialogFragment

class DialogCancelClickListener(private val dialog: YesNoDialogFragment, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // If viewModel or its LiveData is null, the ?. chain posts nothing, but the dialog is
        // still dismissed.
        dialog.viewModel?.resultLiveData?.value =
            Pair2(position, YesNoDialogFragment.ButtonType.CANCEL)
        dialog.dismiss()
    }
}
