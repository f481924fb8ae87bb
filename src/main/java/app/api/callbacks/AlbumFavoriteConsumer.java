/*
 * Routes one RxJava emission to a ResultCallback or a poster listener, with kind choosing the
 * branch and so the meaning of owner, callback and the emitted value. Every kind except 3 and 4
 * treats the value as a Throwable, logs it with its causes under a service class, then passes it
 * to the callback's onFailure. Kind 3 reads a (Boolean, Bitmap) pair for a PosterManager, and kind
 * 4 reports an API success and then publishes the album on FavoriteEventBus.
 */
package app.api.callbacks;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.functions.Consumer;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.api.ApiResponse;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

import album.model.Album;

import app.location.PosterManager;
import app.location.ResultCallback;

import app.audio.FavoriteEventBus;

import app.schedule.SchedulePrivateApiImpl;
import app.schedule.ShareScheduleApiImpl;

import app.response.ResponsePair;

// Shared consumer; kind selects the handling, owner and callback depend on the kind.
public final class AlbumFavoriteConsumer implements Consumer {
    /**
     * Read only by kind 3, as the PosterManager, and kind 4, as the Album; the error kinds ignore
     * it.
     */
    public final Object owner;
    /**
     * A ResultCallback for every kind except 3, where it is the String poster path.
     */
    public final Object callback;
    public final int kind;

    @Override
    public final void accept(Object obj) {
        // Each case casts obj, owner and callback to the types its kind expects, so a mismatched
        // kind fails with ClassCastException at the first cast.
        int i = this.kind;
        Object callback = this.callback;
        Object owner = this.owner;
        switch (i) {
            case 0:
                Throwable th = (Throwable) obj;
                CrashLogger.logWithCauses(ArchiveGalleryServiceImpl.class, th);
                ((ResultCallback) callback).onFailure(th);
                return;
            case 1:
                Throwable th2 = (Throwable) obj;
                CrashLogger.logWithCauses(FavoriteRequestService.class, th2);
                ((ResultCallback) callback).onFailure(th2);
                return;
            case 2:
                Throwable th3 = (Throwable) obj;
                CrashLogger.logWithCauses(SummonArchiveServiceImpl.class, th3);
                ((ResultCallback) callback).onFailure(th3);
                return;
            case 3:
                PosterManager manager = (PosterManager) owner;
                ResponsePair pair = (ResponsePair) obj;
                // A null pair or no listener drops the result, and no poster path is stored.
                if (pair != null) {
                    if (manager.listener != null) {
                        boolean booleanValue = ((Boolean) pair.first).booleanValue();
                        if (booleanValue) {
                            // The saved file's path (the label) is stored only when the first
                            // element is true, before the listener receives the bitmap.
                            MainApplication.requireInstance().getAppDataModel().setPosterPath((String) callback);
                        }
                        manager.listener.onPosterReady((Bitmap) pair.second, booleanValue);
                    }
                }
                return;
            case 4:
                ResultCallback resultCallback = (ResultCallback) callback;
                Album album = (Album) owner;
                // The callback gets the body before the album goes onto the subject, so
                // FavoriteEventBus observers run after onSuccess returns, and not at all if it
                // throws.
                resultCallback.onSuccess((EmptyResponse) ((ApiResponse) obj).getBody());
                FavoriteEventBus.subject.onNext(album);
                return;
            case 5:
                Throwable th4 = (Throwable) obj;
                CrashLogger.logWithCauses(SchedulePrivateApiImpl.class, th4);
                ((ResultCallback) callback).onFailure(th4);
                return;
            // Covers every kind not listed, negative values included, and logs under
            // ShareScheduleApiImpl.
            default:
                Throwable th5 = (Throwable) obj;
                CrashLogger.logWithCauses(ShareScheduleApiImpl.class, th5);
                ((ResultCallback) callback).onFailure(th5);
                return;
        }
    }

    public AlbumFavoriteConsumer(int kind, Object owner, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Fixes kind 4: callback receives the success body, and album is what gets published.
     */
    public AlbumFavoriteConsumer(ResultCallback callback, Album album) {
        this.kind = 4;
        this.callback = callback;
        this.owner = album;
    }
}
