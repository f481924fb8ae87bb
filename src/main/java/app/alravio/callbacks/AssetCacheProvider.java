/*
 * An ImageLoader bound to a Context that also owns its own new AssetCacheRepository instance.
 */
package app.alravio.callbacks;

import android.content.Context;

import checkin.ImageLoader;

import jp.co.zenvanex.skycompass.api.AssetCacheRepository;

public final class AssetCacheProvider extends ImageLoader {
    public final AssetCacheRepository assetResolver;

    public AssetCacheProvider(Context context) {
        super(context);
        this.assetResolver = new AssetCacheRepository();
    }
}
