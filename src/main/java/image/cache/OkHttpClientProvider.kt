/*
 * Serves as a factory function that returns OkHttp clients with default settings.
 */
package image.cache

import okhttp3.OkHttpClient

/**
 * 呼ばれるたびに新しいOkHttpClientを生成する。
 */
object OkHttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient()
}
