/*
 * Declares an image loader that either runs a request by suspending until an Event2 result or
 * enqueues it and returns a Disposable. It also exposes the loader's component registry, disk
 * cache and memory cache. ImageLoaderBuilder collects the application context, default request
 * options and a logger used to construct one.
 */
package image.cache;

import android.content.Context;

import app.image.request.Disposable;
import app.image.request.Event2;
import app.image.request.ImageRequest;
import app.image.request.RequestDefaults;
import app.imagecache.ImageCache;
import app.screen.Continuation2;

import diskcache.DiskCacheStore;

import lifecycle.DefaultRequestOptions;
import lifecycle.Logger;

public interface ImageLoader {
    Object execute(ImageRequest imageRequest, Continuation2<? super Event2> continuation);

    Disposable enqueue(ImageRequest imageRequest);

    ComponentRegistry getComponents();

    DiskCacheStore getDiskCache();

    ImageCache getMemoryCache();

    final class ImageLoaderBuilder {
        public final Context applicationContext;
        public final RequestDefaults defaults;
        public final Logger logger;

        public ImageLoaderBuilder(Context context) {
            // The application context is kept instead of the given one, so a builder made from an
            // Activity does not hold that Activity.
            this.applicationContext = context.getApplicationContext();
            this.defaults = DefaultRequestOptions.INSTANCE;
            this.logger = new Logger();
        }
    }
}
