/*
 * Saves a captured bitmap as a photo and reports failure through the activity. It first checks
 * write permission below API 33, then plays a shutter sound. On API 29 and up it writes through
 * ImageSaver into a Pictures subfolder; on older versions it writes a JPEG file directly to public
 * storage and requests a media scan. A null bitmap returns silently, while a null resulting URI
 * shows the save error.
 */
package app.festival.capture

import android.graphics.Bitmap
import android.media.MediaActionSound
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import app.storage.ImageSaver
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity

class SaveBitmapAction(val activity: TalkSpotArActivity) : Function1<Bitmap?, Unit> {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap == null) return
        val SDKVersion = Build.VERSION.SDK_INT
        // Only versions below API 33 check the legacy write permission, and a denial shows the
        // error before any sound or file work.
        if (SDKVersion < 33 && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == android.content.pm.PackageManager.PERMISSION_DENIED) {
            activity.showSaveError()
            return
        }
        shutterSound.play(MediaActionSound.SHUTTER_CLICK)
        // Fails early when the view model has not been initialized yet.
        activity.arViewModel
        var uri: Uri? = null
        // On API 29 and up, an IOException from ImageSaver leaves the URI null, which leads to the
        // save error.
        if (SDKVersion >= 29) {
            uri = try {
                val indexDirectory = Environment.DIRECTORY_PICTURES + File.separator + "グラパス"
                // Names have one-second resolution, so two captures within the same second share
                // the same timestamp.
                val now = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
                ImageSaver(activity).apply {
                    save(bitmap, ImageSaver.resolveFile(indexDirectory, now))
                }.savedUri()
            } catch (e: IOException) {
                null
            }
        } else {
            val SystemService = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(SystemService, "グラパス")
            // A missing folder that cannot be created throws instead of showing the save error.
            if (!file.exists() && !file.mkdirs()) {
                throw IllegalArgumentException("ディレクトリの作成に失敗しました。".toString())
            }
            val outputDir = file.path
            val text = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
            // Two captures in the same second target the same path, and FileOutputStream
            // overwrites the earlier file.
            val output = File(outputDir + File.separator + text + ".jpg")
            val save = arrayOfNulls<String>(1)
            save[0] = output.absolutePath
            val saveMethod = try {
                FileOutputStream(output).use { fileOutputStream ->
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        // The URI is parsed from a bare path and so has no scheme; here it only
                        // marks success for the null check below.
                        Uri.parse(output.absolutePath)
                    } else {
                        null
                    }
                }
            } catch (e: FileNotFoundException) {
                // If the file cannot be opened, the save counts as failed.
                null
            }
            // The scan is requested even when writing failed; scanFile takes the path in a
            // one-element array.
            MediaScannerConnection.scanFile(activity, save, null, MediaScanCallback())
            uri = saveMethod
        }
        if (uri == null) {
            activity.showSaveError()
        }
    }

    private companion object {
        // One player is shared by every save, so sound resources are not allocated per capture.
        val shutterSound by lazy { MediaActionSound() }
    }
}
