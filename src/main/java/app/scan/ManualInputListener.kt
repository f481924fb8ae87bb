package app.scan

import app.dialog.BarcodeInputDialog
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity

/**
 * Hands the number typed into [BarcodeInputDialog] to the scanner as if it had been read (result 1 = add):
 * the dialog shows the code's fixed "D" start and end characters around the field, so they are added.
 */
class ManualInputListener(
    private val activity: ContinuousCaptureActivity,
    private val dialog: BarcodeInputDialog
) : Consumer<Int> {
    override fun accept(result: Int) {
        val barcode = dialog.inputText
        if (result == 1 && !barcode.isNullOrEmpty()) {
            activity.viewModel.onBarcodeScanned("d${barcode}d")
        }
    }
}
