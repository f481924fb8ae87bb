/*
 * Reacts to capture-state changes by starting the matching step: preview load, photo capture, save
 * with storage permission, or share. Capture and share raise the loading flag, which
 * PhotoCaptureCallback or the share consumers lower later when they move the state to CAPTURED.
 */
package jp.co.zenvanex.skycompass.collage

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import app.collage.callbacks.CaptureNullAction
import compat.ColorResolver
import app.image.ImageSaver
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import kotlin.jvm.internal.Lambda

class CaptureEventHandler(
  private val activity: CollageActivity,
) : Lambda<Unit>(1),
    (CollageViewModel.CaptureState?) -> Unit
{
    override fun invoke(state: CollageViewModel.CaptureState?) {
        // A null state, or any state without a branch here such as CAPTURED, does nothing.
        when(state) {
            CollageViewModel.CaptureState.STANDBY -> {
                CollageActivity.loadPreviewImage(activity)
            }
            CollageViewModel.CaptureState.TAKE_PICTURE -> {
                CollageActivity.INITIAL_VALUE
                activity.viewModel.isLoading.value = true

                val fileHelper = activity.fileHelper

                // Without a fileHelper no capture can run, so CaptureNullAction handles the case
                // instead of the camera callback.
                if (fileHelper != null) {
                    activity.binding.objectLayer.reset()
                    fileHelper.takePicture(ColorResolver.getMainExecutor(activity), PhotoCaptureCallback(activity))
                } else {
                    CaptureNullAction(activity)()
                }
            }
            CollageViewModel.CaptureState.SAVE -> {
                activity.binding.objectLayer.reset()

                // From API 33 the legacy storage permission is not checked. On older versions
                // saving only proceeds once it is granted; otherwise the permission request is
                // launched instead.
                if (Build.VERSION.SDK_INT >= 33 || ColorResolver.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    activity.savePicture()
                } else {
                    activity.activityLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                }
            }
            CollageViewModel.CaptureState.SHARE -> {
                CollageActivity.INITIAL_VALUE

                activity.viewModel.isLoading.value = true

                val width = activity.binding.overlayView.width
                val height = activity.binding.overlayView.height

                // The shared image is the overlay photo with the object layer drawn over it at the
                // overlay's size. Both views must be laid out, since a zero width or height makes
                // createBitmap throw.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                activity.binding.overlayView.draw(canvas)
                activity.binding.objectLayer.drawWithZOrder(canvas)

                activity.viewModel

                val imageSaver = ImageSaver(activity)

                imageSaver.setBitmap(bitmap)

                val uri = imageSaver.save()

                activity.viewModel

                val observable = Api.call { it.getSns(2) }

                // Sharing waits for the SNS text request, and either consumer shares the same
                // saved uri. The error path uses the default text.
                val disposable = observable.subscribe(
                  ShareSuccessConsumer(activity, uri),
                  ShareErrorConsumer(activity, uri)
                )

                disposable.addTo(activity.disposables)
            }
            else -> {}
        }
    }
}
