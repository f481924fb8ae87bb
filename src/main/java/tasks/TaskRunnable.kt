package tasks

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.camera.view.PreviewView

import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.FirebaseCrashlytics

import alert.MessageDialogFragment

import io.reactivex.rxjava3.disposables.Disposable

import java.util.Arrays
import java.util.Date

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.archive.ArchiveGalleryDetailActivity
import jp.co.zenvanex.skycompass.archive.FavoriteToggleCallback
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.view.PosterCameraView
import jp.co.zenvanex.skycompass.festival.lottery.LiveApplicantsActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectStampActivity
import jp.zenvanex.omotenashi.plain.OmotenashiPush

import request.FavoriteUpdateRequest

import camerause.CameraSelection
import camerause.CaptureUseCase
import camerause.PreviewUseCase
import cameraprovider.CameraProviderHandle
import checkincamera.CameraActivityTask
import checkin2.PreviewLayoutListener
import settings.QualitySettingDialog
import subscribers.ErrorConsumer
import subscribers.SuccessConsumer
import videoplayer.PlaybackQuality
import videoplayer.PlayerBridge
import videoplayer.PlayerState

/**
 * Runs one of several actions, selected by [type], on [target] with [argument].
 */
class TaskRunnable(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    /**
     * Each branch casts target and argument to the types it expects, and a mismatch throws
     * ClassCastException. Any type outside 0 to 8 takes the else branch, which requires both to be
     * String or null.
     */
    override fun run() {
        when (type) {
            0 -> {
                val decoration = target as PushItemDecoration
                val entry = argument as MediaEntry
                // The one-shot callback is registered only while previewing. entry is stored on
                // the shared callback first, so the single frame delivered goes to it.
                decoration.cameraController.camera.takeIf {
                    decoration.cameraController.isPreviewing
                }?.also {
                    decoration.cameraController.previewCallback.callback = entry
                    it.setOneShotPreviewCallback(decoration.cameraController.previewCallback)
                }
            }
            1 -> {
                val subject = target as PlayerBridge
                val mediaEpisodes = argument as PlaybackQuality
                // The same owner instance is passed to every listener, in list order.
                subject.owner.run {
                    listeners.forEach { it.onPlaybackQualityChange(instance, mediaEpisodes) }
                }
            }
            2 -> {
                val subject = target as PlayerBridge
                val episodeId = argument as String
                subject.owner.run {
                    listeners.forEach { it.onVideoId(instance, episodeId) }
                }
            }
            3 -> {
                val subject = target as PlayerBridge
                val episode = argument as PlayerState
                subject.owner.run {
                    listeners.forEach { it.onStateChange(instance, episode) }
                }
            }
            // This sends the negation of the current favorite state. The `!!` throws if
            // galleryDetailData is null.
            4 -> {
                val activity = target as ArchiveGalleryDetailActivity
                val intent = argument as Intent
                val callback = FavoriteToggleCallback(activity, intent)
                val index = activity.galleryDetailData!!.index
                val favorite = !activity.galleryDetailData!!.isFavorite()
                val repository = activity.repository
                val disposable: Disposable = Api.call(
                    FavoriteUpdateRequest(
                        index,
                        1,
                        favorite
                    )
                )
                    .subscribe(
                        SuccessConsumer(2, callback),
                        ErrorConsumer(
                            repository,
                            callback,
                            1
                        )
                    )
                // The subscription is kept in the activity's disposables instead of being dropped.
                activity.disposables.add(disposable)
            }
            5 -> {
                val future = target as ListenableFuture<*>
                val activity = argument as CollaborationCheckInCameraActivity
                // Future.get blocks until the provider is ready and rethrows its failure wrapped
                // in ExecutionException.
                val cameraProvider = future.get() as CameraProviderHandle
                val preview = PreviewUseCase.Builder()
                    .build()
                preview.setSurfaceProvider(
                    (activity.binding.previewView as PreviewView).surfaceProvider
                )
                try {
                    activity.imageCapture = CaptureUseCase.Builder()
                        .build()
                    // Unbinding first means only this preview and capture pair stays bound.
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(
                        activity.lifecycleOwner,
                        CameraSelection.DEFAULT, preview, activity.imageCapture
                    )
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance()
                        .recordException(e)
                    activity.runOnUiThread(CameraActivityTask(activity, 0))
                }

                (activity.binding.previewView as PreviewView).viewTreeObserver.addOnGlobalLayoutListener(
                    PreviewLayoutListener(activity)
                )
            }
            6 -> {
                val activity = target as PosterCheckInCameraActivity
                val bitmap = argument as Bitmap
                activity.hideProgress()
                if (activity.isTalkSpot) {
                    if (!activity.hasQualitySetting()) {
                        (activity.binding.cameraView as PosterCameraView).visibility = 8
                        QualitySettingDialog()
                            .show(
                                activity.supportFragmentManager,
                                "DIALOG_TAG_TALK_SPOT_QUALITY_SETTING"
                            )
                    }
                } else {
                    // The capture time comes from the application's time provider, not the device
                    // clock.
                    val realTimeNow: Date = MainApplication.getInstance()
                        .getTimeProvider()
                        .getRealTimeNow()
                    val disposable: Disposable = activity.pictureUploader.upload(
                        bitmap,
                        (activity.binding.cameraView as PosterCameraView).cameraRotation,
                        activity.checkInParams,
                        realTimeNow,
                        false
                    )
                    // The progress label is shown only after the upload is started and tracked.
                    activity.disposables.add(disposable)
                    activity.showProgress(
                        activity.getString(R.string.label_taking_picture),
                        false
                    )
                }
            }
            7 -> {
                val activity = target as LiveApplicantsActivity
                val errorMessage = argument as String
                val manager = activity.supportFragmentManager
                val tag = "error dialog"
                // A dialog is shown only if none with this tag exists yet, so repeated errors do
                // not stack dialogs.
                if (manager.findFragmentByTag(tag) == null) {
                    // All five titles start empty and only slot 1 gets the close label. If that
                    // string is missing, slot 1 stays empty.
                    val buttonTitles = arrayOfNulls<String>(5)
                    Arrays.fill(buttonTitles, "")
                    try {
                        buttonTitles[1] =
                            activity.getResources().getString(R.string.label_close)
                    } catch (e: Resources.NotFoundException) {
                        buttonTitles[1] = ""
                    }
                    val dialog = MessageDialogFragment()
                    val arguments = Bundle()
                    arguments.putString("title", "")
                    arguments.putString("message", errorMessage)
                    arguments.putStringArray("buttonTitles", buttonTitles)
                    arguments.putInt("message_text_size", 0)
                    dialog.arguments = arguments
                    // The dialog is not cancelable, so it closes only through its button.
                    dialog.isCancelable = false
                    dialog.show(manager, tag)
                }
            }
            8 -> {
                val activity = target as AlraVioSelectStampActivity
                val result = argument as Drawable
                activity.isAnimating = false
                // 255 is full opacity in Drawable's 0 to 255 alpha range.
                result.alpha = 255
            }
            else -> OmotenashiPush.runSendUidAndToken(target as String?, argument as String?)
        }
    }
}
