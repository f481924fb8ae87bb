/*
 * Produces the single bitmap at the head of PosterManager.savePoster's Rx chain. It emits the
 * given bitmap, rotated and resized by PosterManager.rotateAndScale unless skipTransform is set,
 * then completes. A null input or a null transform result is reported as a NullPointerException
 * instead of a value.
 */
package app.location;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class BitmapScaler implements ObservableOnSubscribe {
    public final PosterManager manager;
    public final Bitmap bitmap;
    public final boolean skipTransform;
    public final int rotation;

    public BitmapScaler(PosterManager posterManager, Bitmap bitmap, boolean skipTransform, int rotation) {
        this.manager = posterManager;
        this.bitmap = bitmap;
        this.skipTransform = skipTransform;
        this.rotation = rotation;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Bitmap result = this.bitmap;
        if (result == null) {
            emitter.onError(new NullPointerException());
            return;
        } else if (!this.skipTransform) {
            // savePoster passes its isPrivate flag as skipTransform, so private posters keep their
            // original size and orientation.
            result = PosterManager.rotateAndScale(result, this.rotation, true);
        }
        if (result != null) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            emitter.onError(new NullPointerException());
        }
    }
}
