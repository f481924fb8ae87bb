/*
 * Owns one poster file at <dir>/poster/file.png and the metadata (posterId, locationId, frameRect,
 * location) embedded into it. savePoster builds an Rx chain: BitmapScaler emits the bitmap,
 * PosterSaveFunction writes it with a JSON chunk, and AlbumFavoriteConsumer gets the result on the
 * main thread while errors are logged and passed to ResultConsumer. Set the metadata fields before
 * savePoster, because PosterSaveFunction reads them when the chain runs.
 */
package app.location;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.location.Location;

import kotlin.ranges.RangesKt;

import app.api.callbacks.AlbumFavoriteConsumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import logging.ErrorLogger;

import java.io.File;
import java.util.Date;

import jp.co.zenvanex.skycompass.MainApplication;

public final class PosterManager {
    public int posterId;
    public int locationId;
    public Rect frameRect;
    public Location location;
    public PosterListener listener;
    public final String filePath;

    public PosterManager(File file) {
        String posterDir = file.getAbsolutePath() + "/poster";
        File dir = new File(posterDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Every save overwrites this same path, so only one poster file exists at a time.
        this.filePath = posterDir + "/file.png";
    }

    /**
     * Rotates about the centre, then scales so the shorter side lies in 600..1333 px. Example:
     * 3000x4000 has min 3000, clamped to 1333, scale about 0.444, giving about 1333x1777; 800x600
     * has min 600 and is left unscaled.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int degrees, boolean filter) {
        Matrix matrix = new Matrix();
        if (degrees != 0) {
            matrix.postRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int clamped = RangesKt.coerceIn(min, 600, 1333);
        if (min != clamped) {
            float f = (float) clamped / min;
            matrix.postScale(f, f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
    }

    public final void deletePoster() {
        File file = new File(this.filePath);
        if (file.exists()) {
            file.delete();
            // The stored path is cleared only when a file was found to delete.
            MainApplication.requireInstance().getAppDataModel().setPosterPath("");
        }
    }

    public final Disposable savePoster(Bitmap bitmap, int rotation, String label, Date date, boolean isPrivate) {
        // subscribeOn runs creation, scaling and the file write on a new thread; observeOn moves
        // only the callbacks to the main thread.
        return Observable.create(new BitmapScaler(this, bitmap, isPrivate, rotation)).map(new PosterSaveFunction(this, isPrivate, date)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).doOnError(new ErrorLogger()).subscribe(new AlbumFavoriteConsumer(3, this, label), new ResultConsumer(this, 0));
    }

    public interface PosterListener {
        void onPosterReady(Bitmap bitmap, boolean saved);
    }
}
