/*
 * Uploads a poster image file as a multipart POST and turns the server's reply into a
 * PosterCheckIn or a typed check-in error for RxJava. CheckInSource builds the request and a fresh
 * client on each subscription. It then enqueues the call with a ResponseCallback that holds either
 * an ObservableEmitter or an Observer. The callback parses JSON for 2xx and for 400, 402, 403,
 * 404, 409 and 422. On success it emits one item and then completes; each listed failure code maps
 * to its own EventCheckInSource error.
 */
package app.poster

import android.util.Base64
import checkin.EventCheckInSource
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object PosterCheckInApi {

    /**
     * posterCode is the path of an image file on disk. The URL comes from the
     * skycompass.poster.url system property when that is set, and otherwise from the
     * Base64-decoded default.
     */
    fun buildRequest(posterCode: String): Request {
        // The poster check-in server can be pointed elsewhere (e.g. at its stand-in) by a setting.
        val url = System.getProperty("skycompass.poster.url") ?: String(
            Base64.decode(
                "aHR0cHM6Ly9wb3N0ZXItYXBpLnNreWNvbXBhc3MuaW8vdjEvcG9zdGVyY2hlY2tpbg==",
                0
            ),
            Charsets.UTF_8
        )
        // The file is not checked here. It is read only when the body is written, so a missing
        // file surfaces later as an IOException in onFailure.
        val file = File(posterCode)

        // The basic-auth user and password are Base64-decoded every time a request is built.
        val auth = Credentials.basic(
            String(Base64.decode("c2VjcmV0", 0)),
            String(Base64.decode("Mk5zZmhkRDI=", 0))
        )
        val bodyBuilder = MultipartBody.Builder()
        val requestBody = bodyBuilder.setType(MultipartBody.FORM)
            .addFormDataPart("q", "q", RequestBody.create("image/*".toMediaTypeOrNull(), file))
            .build()

        // header sets Authorization, replacing any earlier value, while addHeader appends the
        // version header.
        return Request.Builder()
            .url(url)
            .header("Authorization", auth)
            .addHeader("X-App-Ver", "1.26.1")
            .post(requestBody)
            .build()
    }

    /**
     * Refuses to build unless the application's lifecycleTracker is set, throwing
     * IllegalStateException otherwise. Every call returns a new client.
     */
    fun buildHttpClient(): OkHttpClient {
        if (MainApplication.requireInstance().lifecycleTracker == null) {
            throw IllegalStateException("DevTools is null.")
        } else {
            // The write timeout is the longest because it bounds sending the image body. A logging
            // interceptor is attached but set to NONE.
            return OkHttpClient().newBuilder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build()
        }
    }

    /**
     * APIレスポンスを受け取る
     *
     * @property emitter RxJavaのEmitter
     */
    class ResponseCallback : Callback {

        /**
         * Exactly one of observer and emitter is set, depending on the constructor used, and every
         * dispatch below tries observer first.
         */
        var observer: Observer<in PosterCheckIn>? = null

        var emitter: ObservableEmitter<PosterCheckIn>? = null

        constructor(emitter: ObservableEmitter<PosterCheckIn>) {
            this.emitter = emitter
        }

        constructor(observer: Observer<in PosterCheckIn>) {
            this.observer = observer
        }

        override fun onFailure(call: Call, e: IOException) {
            // A canceled call, as after disposing the observer in CheckInSource, reports nothing
            // and is not logged.
            if (call.isCanceled()) return
            if (observer != null) {
                observer?.onError(e)
            } else if (emitter != null) {
                emitter?.onError(e)
            }

            CrashLogger.logWithCauses(ResponseCallback::class.java, e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Stays null unless the status is one of the parsed codes below.
            var posterCheckin: PosterCheckIn? = null

            // Copied into locals so they can be smart-cast to non-null in the when branches below.
            val useEmitter = emitter
            val useObserver = observer
            // 200（成功）、400, 402, 403, 404, 409, 422 (失敗系) の時のみJSONをパース
            if (response.isSuccessful
                || response.code == HttpURLConnection.HTTP_BAD_REQUEST
                || response.code == 402
                || response.code == HttpURLConnection.HTTP_FORBIDDEN
                || response.code == HttpURLConnection.HTTP_NOT_FOUND
                || response.code == HttpURLConnection.HTTP_CONFLICT
                || response.code == 422
            ) {
                // string() reads the whole body and closes it.
                val body = response.body!!.string()

                try {
                    posterCheckin = Gson().fromJson(body, PosterCheckIn::class.java)
                } catch (e: JsonSyntaxException) {
                    CrashLogger.logMessage("PosterCheckInApi body=$body", e)
                    when {
                        useObserver != null -> {
                            useObserver.onError(EventCheckInSource.UnknownError())
                        }
                        useEmitter != null -> {
                            useEmitter.onError(EventCheckInSource.UnknownError())
                        }
                    }
                    return
                }
            }

            // response code: 200系 (成功系)
            if (response.isSuccessful) {
                when {
                    useObserver != null -> {
                        useObserver.onNext(posterCheckin!!)
                        useObserver.onComplete()
                    }
                    useEmitter != null -> {
                        useEmitter.onNext(posterCheckin!!)
                        useEmitter.onComplete()
                    }
                }
                return
            } else if (response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                // response code: 400 (失敗系: ネットワークエラー)
                when {
                    useObserver != null -> {
                        // 400 is reported as NetworkError, carrying the reason from the parsed
                        // body.
                        useObserver.onError(EventCheckInSource.NetworkError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.NetworkError(posterCheckin!!.reason))
                    }
                }
                return
            } else if (response.code == 402) {
                // リクエストタイムアウトの場合と同じエラーとして処理
                when {
                    // 402 and 422 both become TimeoutError carrying the server's reason.
                    useObserver != null -> {
                        useObserver.onError(EventCheckInSource.TimeoutError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.TimeoutError(posterCheckin!!.reason))
                    }
                }
                return
            } else if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                // 認証エラー
                when {
                    useObserver != null -> {
                        // 403 becomes AuthError and 404 becomes ServerError, each carrying the
                        // server's reason.
                        useObserver.onError(EventCheckInSource.AuthError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.AuthError(posterCheckin!!.reason))
                    }
                }
                return
            } else if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                // サーバーエラー
                when {
                    useObserver != null -> {
                        useObserver.onError(EventCheckInSource.ServerError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.ServerError(posterCheckin!!.reason))
                    }
                }
                return
            } else if (response.code == HttpURLConnection.HTTP_CONFLICT) {
                when {
                    useObserver != null -> {
                        // 409 maps to EmptyResultError with the server's reason.
                        useObserver.onError(EventCheckInSource.EmptyResultError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.EmptyResultError(posterCheckin!!.reason))
                    }
                }
                return
            } else if (response.code == 422) {
                // リクエストタイムアウトの場合と同じエラーとして処理
                when {
                    useObserver != null -> {
                        useObserver.onError(EventCheckInSource.TimeoutError(posterCheckin!!.reason))
                    }
                    useEmitter != null -> {
                        useEmitter.onError(EventCheckInSource.TimeoutError(posterCheckin!!.reason))
                    }
                }
                return
            }

            /** その他のエラー */
            response.close()
            // Any other 4xx or 5xx status, such as 401 or 500, becomes UnknownError and is logged
            // with its status.
            if (response.code >= 400 && response.code < 600) {
                val e = EventCheckInSource.UnknownError()
                CrashLogger.logMessage("httpStatus=" + response.code, e)
                when {
                    useObserver != null -> {
                        useObserver.onError(e)
                    }
                    useEmitter != null -> {
                        useEmitter.onError(e)
                    }
                }
                return
            }

            when {
                // Remaining statuses, whether 1xx, 3xx such as 304, or 600 and above, end with a
                // bare IOException.
                useObserver != null -> {
                    useObserver.onError(IOException())
                    return
                }
                useEmitter != null -> {
                    useEmitter.onError(IOException())
                    return
                }
            }
        }
    }

    /**
     * APIを取得するRxSource
     *
     * @property posterCode 送信する画像ファイルのパス
     */
    class CheckInSource(val posterCode: String) :
        ObservableSource<PosterCheckIn>, ObservableOnSubscribe<PosterCheckIn> {

        /**
         * Used when the source is wrapped by Observable.create, with the callback reporting
         * through the emitter.
         */
        override fun subscribe(emitter: ObservableEmitter<PosterCheckIn>) {
            val request = buildRequest(posterCode)
            val responseCallback = ResponseCallback(emitter)
            buildHttpClient().newCall(request).enqueue(responseCallback)
        }

        /**
         * onSubscribe runs before enqueue so the observer can dispose at once. Disposing cancels
         * the call, which onFailure then ignores.
         */
        override fun subscribe(observer: Observer<in PosterCheckIn>) {
            val request = PosterCheckInApi.buildRequest(posterCode)
            val responseCallback = PosterCheckInApi.ResponseCallback(observer)
            val call = buildHttpClient().newCall(request)
            observer.onSubscribe(Disposable.fromAction { call.cancel() })
            call.enqueue(responseCallback)
        }
    }
}
