/*
 * Holds the editing state for a photo layout of characters and stamps, and saves finished bitmaps
 * to the gallery. The layout is held in `currentLayout`, the selected item in
 * `currentObjectProcessor`, and change notices go out on `modifiedFlowable`. Selection, layer
 * moves and removals all address items by a sort order: values below 4 index `characters`, values
 * of 4 and above index `stamps`. Callers must set `currentLayout` before using any of these,
 * because every lookup dereferences it with `!!`.
 */
package alravio.photo

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import app.alravio.callbacks.AlraVioSlotStore
import app.image.ImageSaver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.processors.FlowableProcessor
import io.reactivex.rxjava3.processors.PublishProcessor
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class AlraVioStore(context: Context) {
    /**
     * Replays the latest layout to new subscribers. The editing methods below read `currentLayout`
     * instead, so the two are kept in step separately.
     */
    val currentLayoutProcessor = BehaviorProcessor.create<AlraVioLayout>()

    /**
     * Emits a code after each edit: the caller's sort order, 4 after a layer move, 1 after a
     * character is removed, or 2 after a stamp is removed.
     */
    val modifiedProcessor = PublishProcessor.create<Int>()
    /**
     * The default item has a blank `itemId`, which `isSelected` treats as nothing selected.
     */
    val currentObjectProcessor =
        BehaviorProcessor.createDefault(PlacedItem().apply {
            itemId = ""
            positionX = 0f
            positionY = 0f
            scale = 1f
            layer = 0
            imageUrls = ArrayList<String>()
            label = ""
            kind = 0
            sortOrder = 0
            flipped = false
            poses = ArrayList<PoseShadowObject>()
            imageIndex = 0
        })

    /**
     * The serialized wrappers are the ones written to, so `onNext` is safe from several threads.
     * Their values still land in the underlying processors, which is where `.value` is read.
     */
    val currentLayoutFlowable = currentLayoutProcessor.toSerialized()
    val modifiedFlowable: FlowableProcessor<Int> = modifiedProcessor.toSerialized()
    val currentObjectFlowable: FlowableProcessor<PlacedItem> = currentObjectProcessor.toSerialized()

    val disposables = CompositeDisposable()

    var currentLayout: AlraVioLayout? = null

    var modified = false

    val imageCache = AlraVioSlotStore(context)

    fun resetCurrentObject() {
        currentObjectFlowable.onNext(PlacedItem().apply {
            itemId = ""
            positionX = 0f
            positionY = 0f
            scale = 1f
            layer = 0
            imageUrls = ArrayList<String>()
            label = ""
            kind = 0
            sortOrder = 0
            flipped = false
            poses = ArrayList<PoseShadowObject>()
            imageIndex = 0
        })
    }

    /**
     * For example, sort order 2 gives `characters[2]` and sort order 5 gives `stamps[1]`. An index
     * past the end returns null.
     */
    fun getObjectAt(sortOrder: Int): PlacedItem? {
        // 4未満はキャラクター、4以上はスタンプ（4を引いた位置）
        val i = if (sortOrder < 4) sortOrder else sortOrder - 4
        val list = if (sortOrder < 4) currentLayout!!.characters else currentLayout!!.stamps
        if (list.size > i) {
            val obj = list[i]
            // Writes the sort order back onto the item so that `isSelected` can later match it
            // against the selected object.
            obj.sortOrder = sortOrder
            return obj
        }
        return null
    }

    fun isSelected(sortOrder: Int): Boolean {
        // Both conditions are needed because the reset placeholder keeps sort order 0 with a blank
        // id.
        return currentObjectProcessor.value!!.itemId.isBlank().not() &&
                currentObjectProcessor.value!!.sortOrder == sortOrder
    }

    fun markModified(sortOrder: Int) {
        modified = true
        modifiedFlowable.onNext(sortOrder)
    }

    /**
     * Swaps layers with whichever item sits at the target. For example, with the selected item at
     * layer 2 and `to` of +1, the item at layer 3 drops to 2 and the selected item becomes 3. If
     * no item has the target layer, only the selected item moves.
     */
    fun moveLayer(to: Int) {
        val currentObject = currentObjectProcessor.value!!
        // Items that are characters or of kind 2 share the characters list, so their layers are
        // compared only against that list.
        val list = if (currentObject.isCharacter() || currentObject.kind == 2) {
            currentLayout!!.characters
        } else {
            currentLayout!!.stamps
        }
        val targetLayer = currentObject.layer + to
        for (obj in list) {
            if (obj.layer == targetLayer) {
                obj.layer = currentObject.layer
                break
            }
        }
        currentObject.layer = targetLayer
        markModified(4)
    }

    /**
     * After removal, layers above the removed item shift down by one. For example, layers 0, 1, 2
     * with layer 1 removed become 0, 1.
     */
    fun removeObject(sortOrder: Int) {
        val obj = getObjectAt(sortOrder) ?: return
        val modifiedSortOrder: Int
        val currentLayer = obj.layer
        val newList: MutableList<PlacedItem>
        if (sortOrder < 4) {
            modifiedSortOrder = 1
            newList = currentLayout!!.characters
            newList.removeAt(sortOrder)
        } else {
            modifiedSortOrder = 2
            newList = currentLayout!!.stamps
            newList.removeAt(sortOrder - 4)
        }
        for (placedItem in newList) {
            if (placedItem.layer > currentLayer) {
                placedItem.layer--
            }
        }
        markModified(modifiedSortOrder)
        // Clears the selection only when the removed item was the selected one.
        if (isSelected(sortOrder)) {
            resetCurrentObject()
        }
    }

    fun selectObject(sortOrder: Int) {
        // Selecting the item that is already selected, or passing -1, clears the selection. This
        // gives toggle behaviour.
        if (sortOrder == -1 || isSelected(sortOrder)) {
            resetCurrentObject()
        } else {
            getObjectAt(sortOrder)?.let {
                currentObjectFlowable.onNext(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun isSameCharacterSet(
            oldChara: List<PlacedItem>,
            newChara: List<PlacedItem>
        ): Boolean {
            if (oldChara.size != newChara.size) {
                return false
            }
            for (index in oldChara.indices) {
                val old = oldChara[index]
                val new = newChara[index]
                if (old.itemId != new.itemId) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun saveBitmapToGallery(context: Context, bitmap: Bitmap, showToast: Boolean): Uri? {
            // When `showToast` is true, the whole save is left to `ImageSaver`. Otherwise API 29
            // and above use `ImageSaver` with a relative path, and older versions write a JPEG
            // file directly.
            if (!showToast) {
                if (Build.VERSION.SDK_INT >= 29) {
                    return try {
                        val imageSaver = ImageSaver(context)
                        val relativeStorageDir = Environment.DIRECTORY_PICTURES + File.separator + "グラパス"
                        // File names use a timestamp with one-second resolution.
                        val fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
                        imageSaver.saveWithName(bitmap, ImageSaver.relativePath(relativeStorageDir, fileName))
                        imageSaver.save()
                    } catch (e: IOException) {
                        // An IOException yields null instead of propagating.
                        null
                    }
                }
                val externalStoragePublicDirectory =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val file = File(externalStoragePublicDirectory, "グラパス")
                // A failure to create the directory throws, unlike the write failures below, which
                // return null.
                if (!file.exists() && !file.mkdirs()) {
                    throw IllegalArgumentException("ディレクトリの作成に失敗しました。")
                }
                // Kept as an array because `scanFile` takes an array of paths. It is then
                // overwritten with the absolute path.
                val filePath = arrayOf(
                    file.path
                            + File.separator
                            + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
                            + ".jpg"
                )
                val realFileName = File(filePath[0])
                filePath[0] = realFileName.absolutePath
                try {
                    // Writes at JPEG quality 100. Only a successful compress triggers the media
                    // scan and returns a result. The `Uri` is parsed from a plain path, so it has
                    // no scheme.
                    return if (FileOutputStream(realFileName).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }) {
                        MediaScannerConnection.scanFile(context, filePath, null, ScanCompletionListener())
                        Uri.parse(filePath[0])
                    } else null
                } catch (e: FileNotFoundException) {
                    return null
                }
            } else {
                val imageSaver = ImageSaver(context)
                imageSaver.setBitmap(bitmap)
                return imageSaver.save()
            }
        }
    }
}
