/*
 * Takes a scan result list and passes the first barcode's raw value to the analyzer's view model,
 * but only when that barcode's display value has 13 or 14 characters; a null or empty list does
 * nothing.
 */
package app.scan

import com.google.mlkit.vision.barcode.common.Barcode

internal class BarcodeResultHandler(private val owner: BarcodeAnalyzer) : (Any?) -> Unit {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(result: Any?) {
            val barcodes = result as List<Barcode>?

            if (!barcodes.isNullOrEmpty()) {
                val length = barcodes[0].displayValue?.length
                if (length == 14 || length == 13) {
                    barcodes[0].rawValue?.let { owner.viewModel.onBarcodeScanned(it) }
                }
            }
        }
    }
