/*
 * Media data source that rewrites app-scheme URIs onto the API base URL and adds the common API
 * headers to every request, then hands the rebuilt DataSpec to the inherited f. For rewritten
 * URIs, a 401 response triggers a token refresh request, a wait of at most 500 ms, and one more
 * request with freshly built headers. The Factory creates instances with fixed 8000 ms connect and
 * read timeouts and the shared bandwidth meter.
 */
package jp.co.zenvanex.skycompass.player.service

import android.net.Uri
import android.text.TextUtils
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.MalformedURLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiHeader
import jp.co.zenvanex.skycompass.api.PostTokenRefreshRequest
import t2.j_2

class SkyCompassDataSource(connectTimeoutMillis: Int, readTimeoutMillis: Int, bandwidthMeter: DefaultBandwidthMeter) : j_2(null, connectTimeoutMillis, readTimeoutMillis, bandwidthMeter) {

    @Throws(HttpDataSource.HttpDataSourceException::class)
    override fun f(incomingDataSpec: DataSpec): Long {
        var uri: Uri = incomingDataSpec.uri
        val isScUri: Boolean = isSkyCompassUri(uri)

        if (isSkyCompassUri(uri)) {
            try {
                uri = Uri.withAppendedPath(
                    Uri.parse(UrlBuilder.getApiBaseUrl()),
                    TextUtils.join("/", uri.pathSegments)
                )
            } catch (e: MalformedURLException) {
                throw e
            }
        }

        // Built for every request, including URIs that were not rewritten and so go straight to
        // the final call.
        var headers = ApiHeader.getCommonHeaders(MainApplication.requireInstance().applicationData).toMap()

        if (isScUri) {
            try {
                return super.f(
                    incomingDataSpec.buildUpon()
                        .setUri(uri)
                        .setHttpRequestHeaders(headers)
                        .build()
                )
            } catch (e: HttpDataSource.InvalidResponseCodeException) {
                // Any response code other than 401 is passed on unchanged.
                if (e.responseCode != 401) {
                    throw e
                }
                val latch: CountDownLatch = CountDownLatch(1)

                // 認証切れの場合はトークンを更新してから再試行する
                Api.call { api -> api.postToken3(PostTokenRefreshRequest(MainApplication.requireInstance().applicationData.settings.store.getText("refreshToken") ?: "")) }
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(CountDownConsumer(latch))

                // If the refresh has not emitted within 500 ms, execution continues anyway and the
                // retry uses whatever headers are current by then.
                latch.await(500, TimeUnit.MILLISECONDS)
                // Rebuilt after the wait so the retry uses whatever the application data now
                // holds.
                headers = ApiHeader.getCommonHeaders(MainApplication.requireInstance().applicationData).toMap()
            }
        }

        // Reached for URIs that were not rewritten, and as the single retry after a 401.
        return super.f(
            incomingDataSpec.buildUpon()
                .setUri(uri)
                .setHttpRequestHeaders(headers)
                .build()
        )
    }

    class Factory : DataSource.Factory {
        /**
         * A process-wide singleton shared by every data source this factory creates.
         */
        val bandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(MainApplication.instance)
        val connectTimeoutMillis: Int = 8000
        val readTimeoutMillis: Int = 8000

        override fun createDataSource(): DataSource =
                SkyCompassDataSource(
                    connectTimeoutMillis,
                    readTimeoutMillis,
                    bandwidthMeter
                )
    }

    companion object {
        @JvmStatic
        fun isSkyCompassUri(uri: Uri): Boolean
            = (uri.scheme == "skycompass") && (uri.host == "music" || uri.host == "movie")
    }
}
