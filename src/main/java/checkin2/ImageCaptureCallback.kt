/*
 * Handles the result of one still capture. On success it plays a shutter sound and decodes the
 * first plane's bytes into a bitmap, which PosterManager then rotates and scales. It maps the
 * on-screen authentication frame onto that bitmap as a crop rectangle, and hands the bitmap, the
 * rectangle and activity data to the activity's capturedPicture for saving. Both callbacks hide
 * the activity's progress indicator first, and both failure paths show the FAILED_SAVE_PICTURE
 * error dialog.
 */
package checkin2

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaActionSound
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView
import app.location.ErrorDialogType
import app.location.PosterManager

/**
 * Capture callback: onCaptureSuccess handles a captured image and onError handles a failure.
 */
class ImageCaptureCallback(
    val activity: CollaborationCheckInCameraActivity) : ImageCapture.OnImageCapturedCallback() {

    private companion object {
        /**
         * One MediaActionSound is shared by every callback instance and is created on the first
         * capture that reaches it.
         */
        val shutter by lazy { MediaActionSound() }
    }


    override fun onCaptureSuccess(image: ImageProxy) {

        activity.hideProgress()

        shutter.play(MediaActionSound.SHUTTER_CLICK)
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)

        val decodeSampledBitmapFromByte =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        val uploader = activity.capturedPicture
        // When capturedPicture is null nothing is saved, but the image is still closed at the end.
        uploader?.let {
            // アップロード用のデータをセットする。
            it.listener = activity // アクティビティ
            val rotatedBitmap =
                PosterManager.rotateAndScale(decodeSampledBitmapFromByte, image.imageInfo.rotationDegrees, false)
            val screenWidth = rotatedBitmap.width
            val screenHeight = rotatedBitmap.height


            val rect = activity.binding.authBackground as AuthBackgroundView
            val frameSizeTop = rect.frameRect.top
            val frameSizeLeft = rect.frameRect.left
            val frameSizeBottom = rect.frameRect.bottom
            val frameSizeRight = rect.frameRect.right

            // プレビューのサイズを取得する。
            val previewView: PreviewView = activity.binding.previewView as PreviewView
            val previewWidth = previewView.width
            val previewHeight = previewView.height

            // These values are minus half the preview's size. Frame coordinates are shifted so the
            // preview's centre becomes the origin, then scaled by screenRatio, then shifted by
            // half the bitmap's size.
            val previewStartX = (0 - previewWidth) / 2
            val previewStartY = (0 - previewHeight) / 2

            // 撮影画像とプレビューのスケール比を取得する
            val screenRatio = screenHeight.toFloat() / previewHeight
            val screenStartX = screenWidth / 2
            val screenStartY = screenHeight / 2
            // Example: a 1000x2000 preview and a 1500x3000 bitmap give screenRatio 1.5, so a frame
            // left of 100 maps to (100 - 500) * 1.5 + 750 = 150. Only the height ratio is used, so
            // both axes scale alike.
            val roiLeft = ((frameSizeLeft + previewStartX) * screenRatio).toInt() + screenStartX
            val roiTop = ((frameSizeTop + previewStartY) * screenRatio).toInt() + screenStartY
            val roiRight = ((frameSizeRight + previewStartX) * screenRatio).toInt() +
                    screenStartX
            val roiBottom = ((frameSizeBottom + previewStartY) * screenRatio).toInt() +
                    screenStartY
            // An ROI that falls outside the bitmap is reported as an error before any upload starts.
            if ((roiLeft < 0 || roiRight > screenWidth || roiTop < 0 || roiBottom > screenHeight)) {
                val errorMessage = "Invalid roi: screen = (" + screenWidth +
                        ", " + screenHeight +
                        ") but rect = (" + frameSizeLeft +
                        ", " + frameSizeTop +
                        ") - (" + frameSizeRight +
                        " - " + frameSizeBottom + ")"
                activity.showErrorDialog(ErrorDialogType.FAILED_SAVE_PICTURE)
                // The ImageProxy is closed on this early return as well, because the close at the
                // end is skipped.
                image.close()
                return
            }
            val roi =
                Rect(
                    roiLeft,
                    roiTop,
                    roiRight,
                    roiBottom
                )


            it.locationId = activity.eventId
            it.posterId = activity.posterId
            it.frameRect = roi
            it.location = activity.location
            val uploadTime = MainApplication.instance.serverDate.realTimeNow
            val disposable = it.savePoster(rotatedBitmap, image.imageInfo.rotationDegrees, it.filePath, uploadTime, true)
            // The save's Disposable joins activity.disposables, which ties the save to the
            // activity's cleanup.
            activity.disposables.add(disposable)
        }

        image.close()
    }

    override fun onError(exception: ImageCaptureException) {
        activity.hideProgress()
        activity.showErrorDialog(ErrorDialogType.FAILED_SAVE_PICTURE)
    }
}
