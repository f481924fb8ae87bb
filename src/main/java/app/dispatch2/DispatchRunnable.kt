package app.dispatch2

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import jp.co.zenvanex.skycompass.collage.CollageActivity

/**
 * Runs once CameraX's provider is ready. Case 29: binds the photo screen's preview and still
 * capture to the screen's lifecycle, on the camera it has chosen.
 */
class DispatchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val provider = (target as ListenableFuture<ProcessCameraProvider>).get()
        val activity = argument as CollageActivity
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
        val capture = ImageCapture.Builder()
            .setFlashMode(activity.viewModel.layoutVersion.value ?: ImageCapture.FLASH_MODE_AUTO)
            .build()
        provider.unbindAll()
        try {
            provider.bindToLifecycle(activity, activity.currentCamera?.selector ?: CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
            activity.fileHelper = capture
            // The first bind picks the camera the binding's flash and switch buttons read (the back one).
            if (activity.viewModel.savedLayout.value == null) activity.viewModel.savedLayout.value = camera.impl.CollageMode.BACK_CAMERA
        } catch (e: Exception) {
            activity.onCameraError(e)
        }
    }
}
