/*
 * Map step in PosterManager.savePoster's chain that writes the bitmap to manager.filePath as a PNG
 * with a JSON metadata chunk inserted by AppUtils.insertPngChunk. Private posters get a
 * PosterPrivateChunk built from poster id, frame and date; others get a PosterLocatedChunk that
 * also carries locationId and location. It returns a ResponsePair of a saved flag and the bitmap,
 * so an IOException is logged and becomes saved=false rather than a stream error.
 */
package app.location;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.functions.Function;

import app.response.ResponsePair;

import app.types.AppUtils;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterLocatedChunk;
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterPrivateChunk;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class PosterSaveFunction implements Function {
    public final PosterManager manager;
    public final boolean isPrivate;
    public final Date date;

    public PosterSaveFunction(PosterManager posterManager, boolean isPrivate, Date date) {
        this.manager = posterManager;
        this.isPrivate = isPrivate;
        this.date = date;
    }

    @Override
    public final Object apply(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // The manager's fields are read here on the chain's worker thread, not when this function
        // was built.
        Object create = this.isPrivate
                ? PosterPrivateChunk.create(this.manager.posterId, this.manager.frameRect, this.date)
                : PosterLocatedChunk.create(this.manager.locationId, this.manager.posterId, this.manager.frameRect, this.manager.location, this.date);
        String str = this.manager.filePath;
        boolean saved = false;
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(str)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                Gson gson = new GsonBuilder().create();
                // The JSON chunk is embedded into the PNG bytes before writing.
                fileOutputStream.write(AppUtils.insertPngChunk(byteArrayOutputStream.toByteArray(), gson.toJson(create).getBytes()));
            }
            // Reached only when compression, chunk insertion and the write finished without an
            // IOException and the stream was closed.
            saved = true;
        } catch (IOException e) {
            CrashLogger.logWithCauses(PosterManager.class, e);
        }
        return new ResponsePair<>(saved, bitmap);
    }
}
