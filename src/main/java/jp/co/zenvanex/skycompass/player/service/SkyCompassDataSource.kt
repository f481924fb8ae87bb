package jp.co.zenvanex.skycompass.player.service

import android.net.Uri
import android.text.TextUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import j9.v0_2
import java.net.MalformedURLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiHeader
import t2.e_2
import t2.h_2
import t2.j_2
import t2.o_2
import t2.q_2
import t2.r_2

/**
 * Rewrites skycompass URIs onto the API base URL and sends the common API headers.
 */
class SkyCompassDataSource(connectTimeoutMillis: Int, readTimeoutMillis: Int, bandwidthMeter: r_2) : j_2(null, connectTimeoutMillis, readTimeoutMillis, bandwidthMeter) {

    @Throws(o_2::class)
    override fun f(incomingDataSpec: h_2): Long {
        var uri: Uri = incomingDataSpec.a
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

        val headers = v0_2.W(ApiHeader.getCommonHeaders(MainApplication.holder.getInstance().getUserAgent()))

        if (isScUri) {
            try {
                return super.f(
                    h_2(
                        uri,
                        incomingDataSpec.b,
                        incomingDataSpec.c,
                        incomingDataSpec.d,
                        headers,
                        incomingDataSpec.f,
                        incomingDataSpec.g,
                        incomingDataSpec.h,
                        incomingDataSpec.i,
                        incomingDataSpec.j
                    )
                )
            } catch (e: q_2) {
                // Only 401 triggers a token refresh. Any other failure propagates.
                if (e.d != 401) {
                    throw e
                }
                val latch: CountDownLatch = CountDownLatch(1)

                // 認証切れの場合はトークンを更新してから再試行する
                Api.call { api -> api.refreshAuthToken() }
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(CountDownConsumer(latch))

                // Waits at most 500 ms, then retries once whether or not the refresh finished. A
                // failed refresh never counts the latch down.
                latch.await(500, TimeUnit.MILLISECONDS)
            }
        }

        // Non-skycompass URIs also go through here, with the common headers.
        return super.f(
            h_2(
                uri,
                incomingDataSpec.b,
                incomingDataSpec.c,
                incomingDataSpec.d,
                headers,
                incomingDataSpec.f,
                incomingDataSpec.g,
                incomingDataSpec.h,
                incomingDataSpec.i,
                incomingDataSpec.j
            )
        )
    }

    class Factory : e_2.a_2 {
        val bandwidthMeter: r_2 = r_2()
        /**
         * Connect and read timeouts are both 8 seconds.
         */
        val connectTimeoutMillis: Int = 8000
        val readTimeoutMillis: Int = 8000

        override fun a(): e_2 =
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
