/*
 * Runs one action chosen by mode, with target and extra cast to whatever that mode expects, so a
 * mismatched pair throws ClassCastException. Mode 0 binds camera preview and barcode analysis to
 * the capture activity. Modes 1 and 4 end a reload and make a drawable opaque. Modes 2 and 5 call
 * a failure callback's activity with a track. Mode 3 loads albums, mode 6 toggles shuffle and
 * notifies pending listeners, and any other mode publishes an exception.
 */
package app.scan

import android.graphics.drawable.Drawable
import app.albumdetail.AlbumDetailFailureCallback
import app.audio.AudioPlayerController
import task.ReloadRunnable
import app.location.ResultCallback
import app.albumdetail.PlaylistDetailFailureCallback
import app.playqueue.PlayTrackQueue
import track.Track
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteAlbumListActivity
import jp.co.zenvanex.skycompass.player.activity.top.GuestUserPlayerTopActivity

internal class TaskRunner(
        private val mode: Int,
        private val target: Any,
        private val extra: Any
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            0 -> {
                val cameraProviderFuture = target as ListenableFuture<ProcessCameraProvider>
                with(extra as ContinuousCaptureActivity) {

                    // get blocks until the provider is ready and throws if the future failed.
                    val cameraProvider = cameraProviderFuture.get()
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(binding.previewView.surfaceProvider)
                    // The scanner reports only Codabar barcodes; BarcodeResultHandler then filters
                    // them further by display value length.
                    val scanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder()
                            .setBarcodeFormats(Barcode.FORMAT_CODABAR)
                            .build())
                    val imageAnalysis = ImageAnalysis.Builder().build()
                    val mainExecutor = androidx.core.content.ContextCompat.getMainExecutor(this)
                    val analyzer = BarcodeAnalyzer(viewModel, scanner)
                    // Registers the analyzer to run on the main executor
                    imageAnalysis.setAnalyzer(mainExecutor, analyzer)
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    try {
                        // Any use cases bound earlier are removed before preview and analysis are
                        // bound to the back camera under cameraLifecycle.
                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(cameraLifecycle, cameraSelector, preview, imageAnalysis)
                    } catch (e: Exception) {
                        // A binding failure is recorded in Crashlytics, and a ReloadRunnable with
                        // code 28 is posted to the UI thread.
                        FirebaseCrashlytics.getInstance().recordException(e)

                        runOnUiThread(ReloadRunnable(this, 28))
                    }
                }
            }
            1 -> {
                with(target as AlraVioSelectCharaActivity) {
                    // An alpha of 255 is the maximum, which makes the drawable fully opaque.
                    reloading = false
                    (extra as Drawable).alpha = 255
                }
            }
            2 -> {
                with(target as AlbumDetailFailureCallback) {
                    activity.onFavorite(extra as Track)
                }
            }
            3 -> {
                with(target as FavoriteAlbumListActivity) {
                    // extra is the callback that receives the loaded album list.
                    mPlayerRepository.loadAlbums(extra as ResultCallback<ArrayList<album.model.Album>>)
                }
            }
            4 -> {
                with(target as GuestUserPlayerTopActivity) {
                    reloading = false
                    (extra as Drawable).alpha = 255
                }
            }
            5 -> {
                with(target as PlaylistDetailFailureCallback) {
                    activity.onFavorite(extra as Track)
                }
            }
            6 -> {
                val listener = target as AudioPlayerController
                val queue = extra as PlayTrackQueue
                with(target.pendingQueue) {
                    listener.playerState.run {
                        // Shuffle is toggled before any pending-queue entry receives
                        // onPlaylistChanged with queue.
                        shuffle = !shuffle
                    }
                    forEach { it.onPlaylistChanged(queue) }
                }
            }
            else -> {
                // The bare cast smart-casts target so the next line can reach errorSubject, which
                // is given extra as an Exception.
                target as AudioPlayerController
                target.errorSubject.onNext(extra as Exception)
            }
        }

    }
}
