package app.scan

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import camera.impl.y0_2

/**
 * Closes the frame after the task succeeds, fails or is cancelled.
 */
internal class ImageProxyCloser(private val imageProxy: y0_2) : OnCompleteListener<Any?> {
        override fun onComplete(task: Task<Any?>) {
            imageProxy.close()
        }
    }
