/*
 * Closes the camera frame once the scan task completes, on success and failure alike, so the
 * analyzer can receive further frames.
 */
package app.scan

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode

internal class ImageProxyCloser(private val imageProxy: ImageProxy) : OnCompleteListener<List<Barcode>> {
        override fun onComplete(task: Task<List<Barcode>>) {
            imageProxy.close()
        }
    }
