/*
 * Carries out one deferred UI action on a screen object, chosen by an integer opcode and run later
 * as a Runnable. Each branch casts target and argument to the types it expects, so a caller must
 * pair every opcode with matching objects. Opcodes 0 to 25 always throw. The other branches show
 * an error popup on a fragment, finish a background reload, widen an edit button's touch area, or
 * reload a playlist through a repository callback.
 */
package app.dispatch2

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.util.Pair
import android.view.TouchDelegate
import android.view.View
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ImageDownload
import com.google.zxing.ResultMetadataType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import app.dialog.PopupErrorFragment
import app.location.ResultCallback
import app.checkin.AssetPackLoader
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectBgActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity

/** Runs one of several deferred actions, chosen by [opcode], on [target] and [argument]. */
class DispatchRunnable2(val opcode: Int, val target: Any?, val argument: Any?): Runnable {
    /**
     * A target or argument of the wrong type for its opcode fails here with a ClassCastException
     * rather than being skipped.
     */
    override fun run() {
        when (opcode) {
            // Opcodes 0 to 25 ran library internals (CameraX, fragment and font loaders, media3 players and
            // sessions, guava futures, firebase-messaging, zxing's decoder) that no public API exposes;
            // no screen builds them.
            in 0..25 -> throw UnsupportedOperationException("DispatchRunnable2 opcode $opcode")
            26 -> {
                val dlg = target as AssetPackLoader.ErrorDialogHost
                val msg = argument as String?
                val df = dlg.fragment
                // Touching childFragmentManager needs the fragment to be attached, so a detached
                // or context-less fragment quietly drops the message.
                if (df != null && df.context !== null && dlg.fragment.isAdded) {
                    val tag = "download dialog"
                    val fm = dlg.fragment.childFragmentManager
                    // The tag lookup keeps a second popup from stacking on the first when the
                    // action runs again before the first is dismissed.
                    if (fm.findFragmentByTag(tag) == null) {
                        val context = dlg.fragment.context!!
                        // Five button slots are all set to empty strings and only the first gets
                        // the OK label, which falls back to empty when the resource is missing.
                        val okTitle = arrayOfNulls<String>(5)
                        Arrays.fill(okTitle, "")
                        okTitle[0] = try {
                            context.resources.getString(R.string.label_ok)
                        } catch (ignored: Resources.NotFoundException) {
                            ""
                        }

                        val popupError = PopupErrorFragment()
                        val args = Bundle()
                        args.putString("title", "")
                        args.putString("message", msg ?: "")
                        args.putStringArray("buttonTitles", okTitle)
                        args.putInt("message_text_size", 0)
                        args.putInt("REQUEST_CODE", 0)
                        popupError.arguments = args
                        // A non-cancelable popup can be left only through its button, not by back
                        // press or an outside tap.
                        popupError.isCancelable = false
                        popupError.show(fm, tag)
                    }
                }
            }
            27 -> {
                val page = target as AlraVioSelectBgActivity
                val drawable = argument as Drawable
                // The alpha range is 0 to 255, so 255 makes the drawable fully opaque once
                // reloading has been cleared.
                page.reloading = false
                drawable.alpha = 255
            }
            28 -> {
                val slot = target as AlraVioSelectLayoutActivity.LayoutSlot
                val self = argument as AlraVioSelectLayoutActivity
                val margin = self.resources.getDimensionPixelSize(R.dimen.margin_xl)
                val editBtn = slot.editButton
                val bounds = Rect()
                editBtn.getHitRect(bounds)
                // A negative inset grows the rectangle: with a margin of 24 px, a hit rect
                // spanning 100 to 200 becomes 76 to 224 horizontally, and its height is unchanged.
                // getHitRect reads the laid-out bounds, so this needs the button to be laid out
                // first.
                bounds.inset(-margin, 0)
                (editBtn.parent as View).touchDelegate = TouchDelegate(bounds, editBtn)
            }
            else -> {
                // Every opcode without its own branch lands here and casts target as the playlist
                // detail screen, whose playlist is loaded again with the callback in argument.
                val activity = target as PlaylistDetailActivity
                @Suppress("UNCHECKED_CAST")
                val callback = argument as ResultCallback<Any?>
                val repository = activity.playlistRepository
                // The not-null assertion throws if the playlist has not been set yet.
                val playlist = activity.playlist!!
                repository.loadPlaylist(playlist.id, callback)
            }
        }
    }
}
