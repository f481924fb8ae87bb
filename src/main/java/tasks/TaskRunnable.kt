/*
 * Dispatches one action by integer type, casting target and argument to whatever that type
 * expects, so a mismatched pair fails with ClassCastException. Type 4 toggles a gallery item's
 * favourite flag, type 5 binds a CameraX back-camera preview and image capture, type 7 shows a
 * single error dialog, and type 8 ends a stamp reload. Types 0 to 3 and 6 throw; any type outside
 * 0 to 8 sends a uid and token, and there the nullable String casts let null target or argument
 * values through.
 */
package tasks

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.camera.view.PreviewView

import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.dialog.PopupErrorFragment
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import checkin2.CheckInRunnable

import io.reactivex.rxjava3.disposables.Disposable

import java.util.Arrays
import java.util.Date

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryFavoriteCallback
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.festival.lottery.LiveApplicantsActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity
import jp.zenvanex.omotenashi.plain.OmotenashiPush


import checkin2.PreviewLayoutListener

/**
 * Runs one of several actions, selected by [type], on [target] with [argument].
 */
class TaskRunnable(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (type) {
            // Types 0 to 3 drove a legacy camera preview and the YouTube player's internal listener
            // bridge, which no public API exposes; no screen builds them.
            in 0..3 -> throw UnsupportedOperationException("TaskRunnable type $type")
            4 -> {
                val activity = target as ArchiveGalleryDetailActivity
                val intent = argument as Intent
                val callback = ArchiveGalleryFavoriteCallback(activity, intent)
                // The !! operator throws NullPointerException when no gallery detail data is
                // loaded. The request sends the inverse of the current state, so an item that is a
                // favourite (true) sends false.
                val index = activity.galleryDetailData!!.index
                val favorite = !activity.galleryDetailData!!.isFavorite
                val repository = activity.repository
                // The repository sends the favourite request and reports to callback (success, or the
                // error through its reporter).
                val disposable: Disposable = repository.updateFavorite(callback, index.toString(), favorite)
                // The subscription is kept in the activity's disposables so it can be disposed
                // together with them.
                activity.disposables.add(disposable)
            }
            5 -> {
                val future = target as ListenableFuture<*>
                val activity = argument as CollaborationCheckInCameraActivity
                // get() blocks until the provider future completes and throws if the future
                // failed; this call sits outside the try below.
                val cameraProvider = future.get() as ProcessCameraProvider
                val preview = Preview.Builder()
                    .build()
                preview.setSurfaceProvider(
                    (activity.binding.previewView as PreviewView).surfaceProvider
                )
                try {
                    // The capture use case is stored on the activity before binding, so the
                    // activity's capture code works with the same instance that gets bound.
                    activity.imageCapture = ImageCapture.Builder()
                        .build()
                    // Releases any use cases bound earlier, so this binding replaces them instead
                    // of being added alongside.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        activity,
                        CameraSelector.DEFAULT_BACK_CAMERA, preview, activity.imageCapture
                    )
                } catch (e: Exception) {
                    // A binding failure is recorded, then CheckInRunnable with 0 is posted to the
                    // UI thread; the layout listener below is still added afterwards.
                    FirebaseCrashlytics.getInstance()
                        .recordException(e)
                    activity.runOnUiThread(CheckInRunnable(activity, 0))
                }

                (activity.binding.previewView as PreviewView).viewTreeObserver.addOnGlobalLayoutListener(
                    PreviewLayoutListener(activity)
                )
            }
            // The poster camera screen shows its quality dialog and uploads through its own flow; no
            // screen builds type 6.
            6 -> throw UnsupportedOperationException("poster upload")
            7 -> {
                val activity = target as LiveApplicantsActivity
                val errorMessage = argument as String
                val manager = activity.supportFragmentManager
                val tag = "error dialog"
                // The tag lookup keeps a second dialog from stacking while one with the same tag
                // is already attached.
                if (manager.findFragmentByTag(tag) == null) {
                    // All five button titles start empty and only index 1 gets the close label,
                    // which falls back to empty when the string resource is missing.
                    val buttonTitles = arrayOfNulls<String>(5)
                    Arrays.fill(buttonTitles, "")
                    try {
                        buttonTitles[1] =
                            activity.getResources().getString(R.string.label_close)
                    } catch (e: Resources.NotFoundException) {
                        buttonTitles[1] = ""
                    }
                    val dialog = PopupErrorFragment()
                    val arguments = Bundle()
                    arguments.putString("title", "")
                    arguments.putString("message", errorMessage)
                    arguments.putStringArray("buttonTitles", buttonTitles)
                    arguments.putInt("message_text_size", 0)
                    dialog.arguments = arguments
                    // With cancelable off, the back key and taps outside the dialog do not dismiss
                    // it.
                    dialog.isCancelable = false
                    dialog.show(manager, tag)
                }
            }
            8 -> {
                val activity = target as AlraVioSelectStampActivity
                val result = argument as Drawable
                activity.reloading = false
                // Drawable alpha runs from 0 to 255, so 255 makes the result fully opaque.
                result.alpha = 255
            }
            else -> OmotenashiPush.runSendUidAndToken(target as String?, argument as String?)
        }
    }
}
