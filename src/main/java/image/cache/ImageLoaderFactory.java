/*
 * Builds a RealImageLoader from a fresh builder, passing the memory cache, disk cache and OkHttp
 * client as lazy values and starting with an empty component registry.
 */
package image.cache;

import android.content.Context;

import app.types.AppUtils;

public final class ImageLoaderFactory {
    public static final RealImageLoader newImageLoader(Context context) {
        ImageLoader.ImageLoaderBuilder builder = new ImageLoader.ImageLoaderBuilder(context);
        return new RealImageLoader(builder.applicationContext, builder.defaults, AppUtils.lazy(new MemoryCacheSize(builder)), AppUtils.lazy(new DiskCache(builder)), AppUtils.lazy(OkHttpClientProvider.INSTANCE), new ComponentRegistry(), builder.logger);
    }
}
