package jp.co.zenvanex.skycompass.player.service

import android.net.Uri
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import track.Track

/**
 * What the player opens for a track: a skycompass:// stream as it is, anything else as an asset of
 * the media host.
 */
fun Track.getContentUri(assets: AssetCacheRepository): Uri {
    val uri = Uri.parse(url)
    return if (SkyCompassDataSource.isSkyCompassUri(uri)) uri else assets.getAssetUrl(url)
}
