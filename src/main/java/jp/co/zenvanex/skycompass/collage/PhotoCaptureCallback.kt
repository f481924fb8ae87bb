/*
 * Turns a CameraX capture into the collage background. The first plane's bytes are decoded,
 * rotated upright, mirrored for non-back cameras and scaled to cover the overlay view. It then
 * plays the shutter sound, shows a centered toast and sets the state to CAPTURED. Both success and
 * failure clear the loading flag that CaptureEventHandler raised.
 */
package jp.co.zenvanex.skycompass.collage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaActionSound
import android.view.Gravity
import android.widget.Toast
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageCapture
import camera.impl.CollageMode
import androidx.camera.core.ImageCaptureException
import java.io.IOException
import jp.co.zenvanex.skycompass.R

class PhotoCaptureCallback(
    private val activity: CollageActivity
) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        val buffer = image.planes[0].buffer
        val length = buffer.remaining()
        val data = ByteArray(length)
        buffer.get(data)
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        val matrix2 = Matrix()
        // Images from any camera other than the back one are mirrored horizontally.
        if (activity.currentCamera == CollageMode.BACK_CAMERA) {
            matrix2.postRotate(image.imageInfo.rotationDegrees.toFloat())
        } else {
            matrix2.postRotate(image.imageInfo.rotationDegrees.toFloat())
            matrix2.postScale(-1f, 1f)
        }
        val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val dst = RectF()
        // Mapping the source rect through the matrix gives the rotated size, so a 90 degree turn
        // swaps width and height before the scale is chosen.
        matrix2.mapRect(dst, src)
        // Taking the larger ratio makes the image cover the overlay. A 4000x3000 photo rotated to
        // 3000x4000 on a 1080x1920 view gives max(0.36, 0.48) = 0.48, so the height fits exactly
        // and the width overflows.
        val scale =
            Math.max(
                activity.binding.overlayView.width / Math.abs(dst.width()),
                activity.binding.overlayView.height / Math.abs(dst.height())
            )
        matrix2.postScale(scale, scale)
        val bitmap2 =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix2, true)
        activity.binding.overlayView.setImageBitmap(bitmap2)
        shutterSound.play(0)
        val toast = Toast(activity)
        val view = activity.layoutInflater.inflate(R.layout.toast_photo_fix_background, null)
        toast.setView(view)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()

        activity.viewModel.captureState.value = CollageViewModel.CaptureState.CAPTURED

        // Closing the ImageProxy releases the frame back to CameraX.
        image.close()

        activity.viewModel.isLoading.value = false
    }

    override fun onError(exception: ImageCaptureException) {
        CollageActivity.INITIAL_VALUE
        activity.apply {
            onCameraError(IOException("Capture failed."))
            viewModel.isLoading.value = false
            return
        }
    }

    private companion object {
        // One player is shared by every capture, so sound resources are not allocated per photo.
        val shutterSound by lazy { MediaActionSound() }
    }
}
