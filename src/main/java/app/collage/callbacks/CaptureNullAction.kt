/*
 * Reports a missing image capture as a camera error, then clears the view model's processing flag.
 */
package app.collage.callbacks

import java.io.IOException

import jp.co.zenvanex.skycompass.collage.CollageActivity

class CaptureNullAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        activity.onCameraError(IOException("ImageCapture is null."))
        activity.viewModel.processing.value = false
    }
}
