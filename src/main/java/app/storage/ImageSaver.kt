package app.storage

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.IOException

/** Saves a picture as a JPEG in the shared pictures collection (MediaStore, API 29 and later). */
class ImageSaver(private val context: Context) {
    private var uri: Uri? = null

    /** Writes [bitmap] as the entry [file] describes; an IOException when it cannot. */
    fun save(bitmap: Bitmap, file: ContentValues) {
        val resolver = context.contentResolver
        val target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file)
            ?: throw IOException("no media entry")
        try {
            resolver.openOutputStream(target).use { out ->
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw IOException("not written")
            }
        } catch (e: Exception) {
            resolver.delete(target, null, null)
            throw e
        }
        uri = target
    }

    /** The saved picture, null before a save. */
    fun savedUri(): Uri? = uri

    companion object {
        /** The entry for a JPEG named [name] in [directory] (relative to the shared storage). */
        fun resolveFile(directory: String, name: String): ContentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, directory)
        }
    }
}
