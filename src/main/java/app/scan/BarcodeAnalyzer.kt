/*
 * Feeds each camera frame to an ML Kit barcode scanner. The scanner's results go through
 * SuccessForwarder to BarcodeResultHandler, and ImageProxyCloser closes the frame when the scan
 * task completes, whether it succeeded or failed.
 */
package app.scan

import android.support.v4.media.b_2
import app.festival.barcode.BarcodeLotteryViewModel
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

internal class BarcodeAnalyzer(
        val viewModel: BarcodeLotteryViewModel,
        private val scanner: BarcodeScanner
) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
        // A frame with no image is closed at once so the camera can deliver the next one.
        val mediaImage = imageProxy.image ?: run {
            imageProxy.close()

            return
        }

        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        // Pass image to an ML Kit Vision API
        scanner.process(image)
                .addOnSuccessListener(SuccessForwarder(BarcodeResultHandler(this)))
                .addOnFailureListener(b_2())
                .addOnCompleteListener(ImageProxyCloser(imageProxy))
    }

}
