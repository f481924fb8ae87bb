/*
 * Writes one bitmap into MediaStore. Callers set the bitmap, and optionally a ready entry, before
 * calling save. save inserts the entry, streams the JPEG into it and returns the new Uri. With no
 * entry set, save names the file after the current time, in a folder under Pictures. A failed
 * write removes the inserted row before the error is rethrown.
 */
package app.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stores a bitmap as a JPEG in the shared pictures collection and returns its content Uri. */
public final class ImageSaver {
    private final Context context;
    /**
     * bitmap and values stay null until a setter runs. save needs bitmap set, or compress throws
     * NullPointerException.
     */
    private Bitmap bitmap;
    private ContentValues values;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /** The entry for a file named name (".jpg" is added) in the folder relativeDir. */
    public static ContentValues relativePath(String relativeDir, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (API 29) on; earlier versions do not know this
        // column.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        return values;
    }

    /**
     * Leaves values untouched, so an entry from an earlier saveWithName is reused by the next
     * save.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void saveWithName(Bitmap bitmap, ContentValues values) {
        this.bitmap = bitmap;
        this.values = values;
    }

    /** Returns null when the collection refuses the entry. */
    public Uri save() throws IOException {
        ContentValues entry = values;
        if (entry == null) {
            // The name has one-second resolution, so saves within the same second ask for the same
            // display name.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(new Date());
            entry = relativePath(Environment.DIRECTORY_PICTURES + File.separator + "グラパス", name);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        if (uri == null) {
            return null;
        }
        // Quality 100 is the highest JPEG setting. A null stream or a false return from compress
        // is treated as a write failure.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot write " + uri);
            }
        } catch (IOException | RuntimeException e) {
            // Deleting the row keeps an empty or partial image out of the collection. The original
            // exception is then rethrown unchanged.
            resolver.delete(uri, null, null);
            throw e;
        }
        return uri;
    }
}
