/*
 * Wraps every call to the app's REST API in one RxJava 3 pipeline built on Retrofit, OkHttp and
 * Gson. A caller picks a Service endpoint, and call() runs it through this pipeline. The pipeline
 * does the request off the main thread and saves any Authorization header as the access token. It
 * turns transport and parse failures into ApiException, sorts HTTP status codes into ApiResponse
 * or ApiException, and on a token-expired error refreshes the token once and resubscribes. All
 * calls share one lazily built OkHttpClient that replaces request headers with the common headers,
 * and the token values live in the preference store of the PreferenceMigrator.
 */
package jp.co.zenvanex.skycompass.api

import android.text.TextUtils
import androidx.core.view.c1_2
import app.livestream.epoxy.PreferenceMigrator
import app.schedule.MonthGroupParams
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import java.net.UnknownHostException
import java.util.Objects
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel
import jp.co.zenvanex.skycompass.collage.CollageRequest
import jp.co.zenvanex.skycompass.collage.GetCollageResponse
import jp.co.zenvanex.skycompass.livestream.CommentRequest
import jp.co.zenvanex.skycompass.livestream.LiveStreamResponse
import jp.co.zenvanex.skycompass.reservation.ReservationDescriptionResponse
import jp.co.zenvanex.skycompass.reservation.ReservationEventDetailResponse
import jp.co.zenvanex.skycompass.reservation.ReservationEventList
import jp.co.zenvanex.skycompass.reservation.ReservationRequestBody
import jp.co.zenvanex.skycompass.reservation.ReservationRequestOptions
import jp.co.zenvanex.skycompass.reservation.ReservationResultResponse
import jp.co.zenvanex.skycompass.schedule.ArtworkItemsResponse
import jp.co.zenvanex.skycompass.schedule.QuestListResponse
import jp.co.zenvanex.skycompass.schedule.ScheduleListResponse
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The constructor is private, so code outside this class cannot make an instance; callers use the
 * companion functions and the nested types.
 */
class Api private constructor()
{

    /**
     * Runs in doOnNext on every raw Retrofit Response before OnHttpResponse checks the status, so
     * an error response that carries an Authorization header also replaces the saved token.
     */
    class ModifyAccessToken<T> (private val mData: PreferenceMigrator) : Consumer<Response<T>> {
        override fun accept(value: Response<T>) {
            // OkHttp's Headers.get matches the name case-insensitively and returns the last value,
            // or null when the header is absent.
            val accessToken = value.raw().headers.get("Authorization")
            // With no header the saved token stays as it is; any non-null value is stored as-is,
            // including an empty string.
            if (accessToken != null) {
                mData.settings.store.putString2("accessToken", accessToken)
            }
        }
    }

    /**
     * Pairs a caller label with the URL reported by the client's LoggingInterceptor;
     * OnNetworkError attaches it only to unknown errors, and the URL is null when getUrl finds no
     * interceptor.
     */
    class ApiLog(internal var mCallClass: String, internal var mHttpUrl: HttpUrl?)
    {

        override fun toString(): String {
            return "ApiLog{" +
                    "mCallClass='" + mCallClass + '\'' +
                    ", mHttpUrl=" + mHttpUrl +
                    '}'
        }
    }

    /**
     * Used in onErrorResumeNext, so it sees only errors raised before OnHttpResponse: failures to
     * connect or read, and Gson conversion errors. It swaps each one for an ApiException of a
     * fixed category and re-emits it as an error.
     */
    class OnNetworkError<T> (private val mCallClass: String, private val mClient: OkHttpClient) : Function<Throwable, Observable<Response<T>>> {
        override fun apply(throwable: Throwable): Observable<Response<T>> {
            val apiLog = ApiLog(mCallClass, getUrl(mClient))

            val e: Throwable
            // UnknownHostException is a subclass of IOException, so it must be tested first. If
            // the order were swapped, a failed DNS lookup, as when the device is offline, would be
            // reported as networkError instead of offlineError.
            if (throwable is UnknownHostException) {
                e = ApiException.offlineError(throwable)
            } else if (throwable is IOException) {
                e = ApiException.networkError(throwable)
            } else if (throwable is JsonSyntaxException) {
                throwable.localizedMessage
                e = ApiException.contentError()
            } else {
                // Anything else, such as a runtime exception, keeps the original throwable and the
                // ApiLog context for the unknown-error path.
                e = ApiException.unknownError(throwable, apiLog)
            }

            // Returning an error skips the later flatMap, so the ApiException goes straight to
            // doOnError and then to retryWhen.
            return Observable.error(e)
        }
    }

    /**
     * Sorts responses by status class, where s is the hundreds digit: 204 / 100 = 2, 401 / 100 =
     * 4. A 2xx response with a body passes only if body.isValid. A 2xx response with no body
     * passes as a normal empty result. Codes 400–599 become an httpError with the parsed error
     * body, and every other code becomes an httpError with an empty error body.
     */
    class OnHttpResponse<T : ApiResponseBody> internal constructor() : Function<Response<T>, Observable<ApiResponse<T>>> {
        override fun apply(httpResponse: Response<T>): Observable<ApiResponse<T>> {
            val s = httpResponse.code() / 100
            val e = httpResponse.errorBody()
            if (s == 2) {
                // レスポンスコードがsucceeded
                val body = httpResponse.body()
                // Retrofit leaves errorBody null on 2xx, so in practice this branch is taken when
                // a body was parsed. Example: a 200 whose body reports isValid false gives
                // contentError, while a 204 with no body falls through to the success below.
                if (e != null || body != null) {
                    if (body != null && body.isValid) {
                        return Observable.just(ApiResponse(httpResponse))
                    } else {
                        return Observable.error(ApiException.contentError())
                    }
                }

                // 正常系（本来はコンテンツが存在しない）
                return Observable.just(ApiResponse(httpResponse))
            } else if (400 <= httpResponse.code() && httpResponse.code() < 600) {
                // A server rejection such as 401 reaches retryWhen this way, and
                // ApiException.isTokenExpired there decides whether a token refresh is tried.
                return Observable.error(ApiException.httpError(httpResponse.code(), ApiUtil.getErrorResponseBody(e)))
            } else {
                // Covers codes outside 2xx and 400–599, such as 1xx or 3xx. These get a fresh
                // empty APIResponseErrorBody because the error body is not parsed.
                return Observable.error(ApiException.httpError(httpResponse.code(), APIResponseErrorBody()))
            }
        }
    }

    class OnNextShowLog<T : ApiResponseBody> internal constructor() : Consumer<ApiResponse<T>> {
        override fun accept(tApiResponse: ApiResponse<T>) {
            if (tApiResponse == null) {
                return
            }

            tApiResponse.isOffline
        }
    }

    class OnErrorShowLog internal constructor() : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            (throwable as ApiException).message
        }
    }

    /**
     * Serves as the retryWhen handler. Each error from the call pipeline is mapped either to an
     * error, which ends the call with that error, or to a successful token-refresh response, which
     * makes retryWhen resubscribe to the whole pipeline and send the original request again. Only
     * a token-expired ApiException triggers a refresh, and only once per instance.
     */
    class RetryOnTokenExpired(private val mData: PreferenceMigrator) : Function<Observable<out Throwable>, Observable<Response<PostTokenRefreshResponse>>> {
        /**
         * call() makes a new instance for each pipeline, so the limit is one refresh per call;
         * once set, the flag stays true for the life of the instance.
         */
        private var mIsOnceTry = false

        override fun apply(throwable: Observable<out Throwable>): Observable<Response<PostTokenRefreshResponse>> {
            // トークン期限切れのとき、リトライ = トークンリフレッシュの開始、とみなす

            return throwable.flatMap<Response<PostTokenRefreshResponse>> { e ->
                val apiException = c1_2.e0(ApiException::class.java, e) as ApiException?

                if (apiException == null) {
                    // When no ApiException is found in the error, it is logged with its causes and
                    // passed on unchanged, which ends the retry cycle.
                    CrashLogger.logWithCauses(Api::class.java, e)
                    return@flatMap Observable.error(e)
                }

                if (!apiException.isTokenExpired) {
                    // トークン期限切れ以外は例外を投げる
                    return@flatMap Observable.error(e)
                }

                // Without this check, a request that still fails as expired after a refresh would
                // loop, refreshing and retrying forever.
                if (mIsOnceTry) {
                    // 一度の操作につき1回だけトークンリフレッシュを試みる
                    return@flatMap Observable.error(e)
                }
                // The flag is set before the refresh request is made. Even if the refresh itself
                // succeeds, a second expiry on the retried request fails through the check above.
                mIsOnceTry = true

                // トークンリフレッシュAPIを呼び出す
                val tokenService = Api.getRetroFit(Api.getClient(mData)).create<Service>(Service::class.java)
                // If no refresh token is stored, an empty string is sent, and the server's reply
                // decides the outcome through checkHttpSuccess.
                val refreshToken = mData.settings.store.getText("refreshToken") ?: ""
                val postTokenRefreshRequest = PostTokenRefreshRequest(refreshToken)

                // A failed refresh becomes an httpError here. An error in this inner observable
                // ends the retryWhen notifier, so the original call fails with the refresh error
                // and is not retried.
                tokenService.postToken3(postTokenRefreshRequest)
                        .flatMap { response -> checkHttpSuccess(response) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
                    // 新しいトークンを保存する
                    .doOnNext { response ->
                        // AccessToken
                        val accessToken = response.raw().headers.get("Authorization")
                        // Runs only for successful refresh responses, before retryWhen
                        // resubscribes, so the retried request is built after the new tokens are
                        // stored. A missing or empty header keeps the old access token.
                        if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
                            mData.settings.store.putString2("accessToken", accessToken)
                        }

                        // RefreshToken
                        val responseBody = response.body()
                        // A success with no body still allows the retry; only the access token may
                        // have changed, and the old refresh token is kept.
                        if (responseBody == null) {
                            return@doOnNext
                        }
                        val refreshToken = responseBody.refreshToken
                        // A null refresh token in the body leaves the stored one unchanged.
                        if (refreshToken != null) {
                            mData.settings.store.putString2("refreshToken", refreshToken)
                        }
                    }
        }

        companion object {
            /**
             * OkHttp's isSuccessful is true for codes 200–299. Example: 200 passes the response
             * through, while 400 becomes httpError(400, parsed error body).
             */
            @JvmStatic
            fun <T> checkHttpSuccess(response: Response<T>): Observable<Response<T>> {
                return if (response.raw().isSuccessful) Observable.just(response) else Observable.error(ApiException.httpError(response.code(), ApiUtil.getErrorResponseBody(response.errorBody())))
            }
        }
    }

    /**
     * A fun interface, so a caller is usually a lambda that picks one Service method. call() also
     * passes caller.toString() to OnNetworkError as the label stored in ApiLog.
     */
    fun interface Caller<T : ApiResponseBody> {
        fun call(service: Service): Observable<Response<T>>
    }

    /**
     * APIエンドポイント.
     */
    interface Service {

        /**
         * The paged list endpoints send each filter map entry as a query parameter and send the
         * offset as the "index" query value.
         */
        @GET("archives/events")
        fun getArchiveStories(@QueryMap queryMap: Map<String, String>, @Query("index") offset: Int): Observable<Response<GetArchiveStoriesResponse>>

        @GET("archives/events/{event_id}")
        fun getArchiveStoryDetail(@Path("event_id") eventId: Int): Observable<Response<GetArchiveStoryDetailResponse>>

        /**
         * Uses the same path and response type as getArchiveStoryDetail.
         */
        @GET("archives/events/{event_id}")
        fun getArchiveStoryDetail2(@Path("event_id") eventId: Int): Observable<Response<GetArchiveStoryDetailResponse>>

        @GET("archives/characters")
        fun getArchiveCharacterLists(@QueryMap queryMap: Map<String, String>, @Query("index") offset: Int): Observable<Response<GetArchiveCharacterResponse>>

        @GET("archives/characters/{character_id}")
        fun getArchiveCharacterDetail(@Path("character_id") characterId: String): Observable<Response<GetArchiveCharacterDetailResponse>>

        @GET("archives/galleries")
        fun getArchivesGalleries(@QueryMap queryMap: Map<String, String>, @Query("index") offset: Int): Observable<Response<GetArchivesGalleriesResponse>>

        @GET("archives/galleries/{gallery_id}")
        fun getArchivesGalleryDetail(@Path("gallery_id") galleryId: Int): Observable<Response<GetArchivesGalleryDetailResponse>>

        @GET("archives/refines")
        fun getArchivesRefines(@Query("category") category: String): Observable<Response<GetArchiveRefinesResponse>>

        @GET("archives/summons")
        fun getArchiveSummonLists(@QueryMap queryMap: Map<String, String>, @Query("index") offset: Int): Observable<Response<GetArchiveSummonResponse>>

        @GET("archives/summons/{summon_id}")
        fun getArchiveSummonDetail(@Path("summon_id") summonId: String): Observable<Response<GetArchiveSummonDetailResponse>>

        @GET("archives/worlds")
        fun getArchiveWorlds(@QueryMap queryMap: Map<String, String>, @Query("index") offset: Int): Observable<Response<GetArchiveWorldsResponse>>

        @GET("archives/worlds/{world_id}")
        fun getArchiveWorldDetail(@Path("world_id") worldId: Int): Observable<Response<GetArchiveWorldDetailResponse>>

        @get:GET("bonus/logos")
        val stamp: Observable<Response<GetStampResponse>>

        @get:GET("broadcasting/stations")
        val broadcastStations: Observable<Response<GetBroadcastStationsResponse>>

        @get:GET("user/settings/stations")
        val broadcastStationSetting: Observable<Response<GetBroadcastStationSettingResponse>>

        /**
         * Retrofit accepts a QueryMap parameter only if its type is a Map, so MonthGroupParams is
         * one, and each of its entries becomes a query parameter. The same holds for
         * CharaFilterRequest, GetCheckInHistoryRequest and PostBackgroundRequest below.
         */
        @GET("schedules")
        fun getScheduleDataList(@QueryMap body: MonthGroupParams): Observable<Response<ScheduleListResponse>>

        @get:GET("events/media")
        val events: Observable<Response<GetEventsResponse>>

        @get:GET("events/collaboration")
        val collaborations: Observable<Response<GetEventsResponse>>

        @GET("characters")
        fun getChara3(@QueryMap filter: CharaFilterRequest): Observable<Response<GetCharaResponse>>

        /**
         * Both Booleans are sent as "true" or "false" query values under the names in the
         * annotations.
         */
        @GET("jobs")
        fun getJobs3(@Query("is_sync") useCache: Boolean, @Query("is_simple") simpleListFlag: Boolean): Observable<Response<GetJobResponse>>

        @GET("albums")
        fun getAlbums(@Query("is_sync") useCache: Boolean): Observable<Response<GetAlbumsResponse>>

        @GET("albums/{album_id}")
        fun getSingleAlbum(@Path("album_id") albumId: Int, @Query("is_sync") useCache: Boolean): Observable<Response<GetSingleAlbumResponse>>

        /**
         * get Check settings.
         */
        @get:GET("user/settings/notifications")
        val notificationSettings: Observable<Response<GetNotificationSettingsResponse>>

        /**
         * post Check settings.
         */
        @POST("user/settings/notifications")
        fun postNotificationSettings(): Observable<Response<EmptyResponse>>

        /**
         * put Check settings.
         */
        @PUT("user/settings/notifications")
        fun putNotificationSettings(@Body body: PutNotificationSettingRequest): Observable<Response<EmptyResponse>>

        @PUT("user/settings/stations")
        fun putBroadcastStationSetting(@Body body: PostBroadcastStationSettingRequest): Observable<Response<EmptyResponse>>

        @GET("reservations")
        fun getReservations(): Observable<Response<ReservationEventList>>

        @GET("reservations/{reservation_event_id}/result")
        fun getReservationResult(@Path("reservation_event_id") eventId: Int): Observable<Response<ReservationResultResponse>>

        @GET("reservations/{reservation_event_id}/choices")
        fun getReservationChoices(@Path("reservation_event_id") reservationEventId: Int): Observable<Response<ReservationRequestOptions>>

        @GET("reservations/{reservation_event_id}/detail")
        fun getReservationEventDetail(@Path("reservation_event_id") reservationEventId: Int): Observable<Response<ReservationDescriptionResponse>>

        @GET("reservations/{reservation_event_id}/registered")
        fun getReservationRegisteredRequest(@Path("reservation_event_id") reservationEventId: Int): Observable<Response<ReservationEventDetailResponse>>

        @POST("reservations/{reservation_event_id}")
        fun postReservationChoices(@Path("reservation_event_id") eventId: Int, @Body reservationRequestBody: ReservationRequestBody): Observable<Response<EmptyResponse>>

        @GET("sns")
        fun getSns(@Query("type") type: Int?): Observable<Response<GetSnsResponse>>

        @GET("events/media/{event_id}/check")
        fun getEventLocation(@Path("event_id") liveEventKey: Int, @QueryMap body: Map<String, String>): Observable<Response<GetEventLocationResponse>>

        @get:GET("schedules/private/image")
        val items: Observable<Response<ArtworkItemsResponse>>

        @POST("schedules/private")
        fun createPrivateSchedule(@Body body: PostPrivateScheduleRequest): Observable<Response<EmptyResponse>>

        @GET("schedules/private/{schedule_id}")
        fun getPrivateScheduleData(@Path("schedule_id") uuid: String): Observable<Response<GetPrivateScheduleResponse>>

        @PUT("schedules/private/{schedule_id}")
        fun updatePrivateSchedule(@Body body: PostPrivateScheduleRequest, @Path("schedule_id") uuid: String): Observable<Response<EmptyResponse>>

        @DELETE("schedules/private/{schedule_id}")
        fun deletePrivateSchedule(@Path("schedule_id") uuid: String): Observable<Response<EmptyResponse>>

        @get:GET("schedules/share/quest")
        val list: Observable<Response<QuestListResponse>>

        @POST("schedules/share")
        fun createShareSchedule(@Body body: PostShareScheduleRequest): Observable<Response<EmptyResponse>>

        @GET("schedules/share/{schedule_id}")
        fun getShareScheduleData(@Path("schedule_id") uuid: String): Observable<Response<GetScheduleResponse>>

        @PUT("schedules/share/{schedule_id}")
        fun updateShareSchedule(@Body body: PostShareScheduleRequest, @Path("schedule_id") uuid: String): Observable<Response<EmptyResponse>>

        @DELETE("schedules/share/{schedule_id}")
        fun deleteShareSchedule(@Path("schedule_id") uuid: String): Observable<Response<EmptyResponse>>

        @GET("user/{game_user_id}")
        fun getGameUserInfo(@Path("game_user_id") gameUserId: String, @Query("is_sync") useCache: Boolean): Observable<Response<GetGameUserInfoResponse>>

        /**
         * The group_by query string is fixed in the relative URL, and Retrofit keeps it when it
         * resolves the path against the base URL.
         */
        @get:GET("users?group_by=guild,friend")
        val relativeUsers: Observable<Response<GetRelativeUsersResponse>>

        @POST("token")
        fun postToken(@Body body: PostTokenWithCodeRequest): Observable<Response<PostTokenWithCodeResponse>>

        /**
         * Uses the same endpoint as postToken but a different body. RetryOnTokenExpired calls this
         * one to trade the stored refresh token for new tokens.
         */
        @POST("token")
        fun postToken3(@Body body: PostTokenRefreshRequest): Observable<Response<PostTokenRefreshResponse>>

        @get:GET("pushed")
        val pushed: Observable<Response<GetPushedResponse>>

        @POST("user/playlists")
        fun createPlaylist(@Body body: PostUpdatePlaylistRequest): Observable<Response<EmptyResponse>>

        @GET("user/playlists/{playlist_id}")
        fun getPlayListDetail(@Path("playlist_id") playlistId: Int): Observable<Response<GetPlaylistDetailResponse>>

        @PUT("user/playlists/{playlist_id}")
        fun updatePlaylist(@Body body: PostUpdatePlaylistRequest, @Path("playlist_id") playlistId: Int): Observable<Response<EmptyResponse>>

        @DELETE("user/playlists/{playlist_id}")
        fun deletePlaylist(@Path("playlist_id") playlistId: Int): Observable<Response<EmptyResponse>>

        @get:GET("user/playlists")
        val playLists: Observable<Response<GetPlaylistsResponse>>

        @DELETE("user")
        fun deleteUser(): Observable<Response<EmptyResponse>>

        @POST("user")
        fun postUser(@Body body: PostUserCreateRequest): Observable<Response<GetUserCreateResponse>>

        /**
         * Overloads postUser on the same endpoint, and the body type chooses which JSON shape Gson
         * writes.
         */
        @POST("user")
        fun postUser(@Body body: PostUserWithGameUserRequest): Observable<Response<GetUserCreateResponse>>

        @PUT("user")
        fun putUser(@Body body: PostUserWithGameUserRequest): Observable<Response<GetUserCreateResponse>>

        @GET("festivals/{festival_id}")
        fun getFestival(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalResponse>>

        // フェスティバル情報に紐づく出展企業の商品情報一覧を取得する
        @GET("festivals/{festival_id}/goods")
        fun getFestivalGoods(@Path("festival_id") festivalId: Int, @Query("event_date") eventDate: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>): Observable<Response<GetFestivalGoodsResponse>>

        // 商品情報の取得
        @GET("festivals/{festival_id}/goods/{goods_id}")
        fun getFestivalGoodsDetail(@Path("festival_id") festivalId: Int, @Path("goods_id") goodsId: Int): Observable<Response<GetFestivalGoodsDetailResponse>>

        @GET("realevents/{realevent_id}")
        fun getRealEvent(@Path("realevent_id") festivalId: Int): Observable<Response<GetFestivalResponse>>

        @GET("anniversaries/{event_id}")
        fun getAnniversary(@Path("event_id") eventId: Int): Observable<Response<AnniversaryItemModel>>

        /**
         * A null collageType leaves out the type query parameter, as with getSns.
         */
        @GET("photo")
        fun getLayouts(@Query("type") collageType: String?): Observable<Response<GetCollageResponse>>

        @PUT("photo")
        fun putPhoto(@Body collageRequest: CollageRequest): Observable<Response<EmptyResponse>>

        @get:GET("playlist/jackets")
        val playlistJackets: Observable<Response<GetPlaylistJacketsResponse>>

        // 抽選ステータスの確認
        @GET("lotteries/{lottery_id}/status")
        fun getBarcodeStatus(@Path("lottery_id") barcodeId: Int, @Query("code") code: String): Observable<Response<GetBarcodeStatusResponse>>

        /**
         * Each map entry is sent as a query parameter, with the Double written in its string form.
         */
        @GET("lotteries/{lottery_id}/check")
        fun getLotteriesCheck(@Path("lottery_id") barcodeId: Int, @QueryMap query: Map<String, Double>): Observable<Response<GetWithinLotteryResponse>>

        // 抽選トライ
        @POST("lotteries/{lottery_id}/lottery")
        fun postLotteries(@Path("lottery_id") lotteryId: Int, @Body body: LotteriesRequest): Observable<Response<PostLotteriesResponse>>

        // 抽選結果
        @GET("user/lotteries/result")
        fun getLotteriesResult(@Query("lottery_id") lotteryId: Int, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any?>): Observable<Response<GetLotteriesResultResponse>>

        @GET("events/checkins")
        fun getHistory(@QueryMap body: GetCheckInHistoryRequest): Observable<Response<GetCheckInHistoryResponse>>

        @POST("lotteries/{lottery_id}/codes/reset")
        fun postLotteriesReset(@Path("lottery_id") barcodeId: Int): Observable<Response<EmptyResponse>>

        @PUT("user/favorite/{category}")
        fun putFavoriteArchive(@Path("category") slug: String, @Body putFavoriteArchive: PutFavoriteArchive): Observable<Response<EmptyResponse>>

        @GET("user/favorite/albums")
        fun getFavoriteAlbums(): Observable<Response<GetFavoriteAlbumsResponse>>

        @PUT("user/favorite/albums")
        fun updateAlbumStatus(@Body body: UpdateAlbumStatusRequest): Observable<Response<EmptyResponse>>

        @GET("user/favorite/tracks")
        fun getFavoriteTracks(): Observable<Response<GetFavoriteTracksResponse>>

        @PUT("user/favorite/tracks")
        fun updateTrackStatus(@Body body: UpdateTrackStatusRequest): Observable<Response<EmptyResponse>>

        @PUT("user/favorite/festivals/goods")
        fun putFestivalGoodsFavorites(@Body body: UpdateFestivalGoodsStatusRequest): Observable<Response<EmptyResponse>>

        @GET("live/status")
        fun getLiveStatus(): Observable<Response<GetLiveStatusResponse>>

        /**
         * When latestCommentId is null, the request has no latest_comment_id parameter.
         */
        @GET("lives/{live_id}")
        fun getLive(@Path("live_id") liveEventKey: Int, @Query("latest_comment_id") latestCommentId: Int?): Observable<Response<LiveStreamResponse>>

        /**
         * Gson writes the answer map as a flat JSON object of string keys to integer values.
         */
        @POST("lives/{live_id}/enquete/{enquete_id}")
        fun postLiveEnquete(@Path("live_id") liveEventKey: Int, @Path("enquete_id") enqueteId: Int, @Body answerMap: Map<String, Int>): Observable<Response<EmptyResponse>>

        // チャット保存
        @POST("lives/{live_id}/comment")
        fun postChat(@Path("live_id") liveEventKey: Int, @Body body: CommentRequest): Observable<Response<EmptyResponse>>

        @GET("live/festivals/{festival_id}/reading")
        fun getFestivalReading(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalReadingResponse>>

        @GET("festivals/{festival_id}/ranking")
        fun getFestivalRanking(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalRankingResponse>>

        @GET("festivals/{festival_id}/lotteries")
        fun getFestivalLotteries(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalLotteriesResponse>>

        @GET("festivals/{festival_id}/reservations")
        fun getFestivalReservations(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalReservationResponse>>

        @GET("festivals/{festival_id}/talkspot")
        fun getFestivalTalkSpot(@Path("festival_id") festivalId: Int): Observable<Response<GetFestivalTalkSpotResponse>>

        @GET("realevents/{realevent_id}/goods")
        fun getRealEventGoods(@Path("realevent_id") festivalId: Int, @Query("event_date") eventDate: String, @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>): Observable<Response<GetFestivalGoodsResponse>>

        // 商品情報の取得
        @GET("realevents/{realevent_id}/goods/{goods_id}")
        fun getRealEventGoodsDetail(@Path("realevent_id") festivalId: Int, @Path("goods_id") goodsId: Int): Observable<Response<GetFestivalGoodsDetailResponse>>

        @PUT("user/favorite/realevents/goods")
        fun putRealEventGoodsFavorites(@Body body: UpdateRealEventGoodsStatusRequest): Observable<Response<EmptyResponse>>

        @GET("meta")
        fun getMetaInfo(): Observable<Response<GetMetaResponse>>

        @GET("debug/usertime")
        fun getDebugUserTime(): Observable<Response<GetDebugUserTimeResponse>>

        /**
         * Gson writes the map as a JSON object of strings.
         */
        @POST("debug/usertime")
        fun setDebugUserTime(@Body body: Map<String, String>): Observable<Response<EmptyResponse>>

        @get:GET("debug/eventtimes")
        val debugEventTimes: Observable<Response<GetDebugEventTimeResponse>>

        @GET("bonus/backgrounds")
        fun getBackground(@QueryMap body: PostBackgroundRequest): Observable<Response<GetBackgroundResponse>>

        @GET("live/stamps")
        fun getLiveStamps(): Observable<Response<GetLiveStampResponse>>
    }

    companion object {

        /** ネットワークが有効かどうかを設定する共通ヘッダーのキー   */
        internal const val NETWORK_STATUS_HEADER_KEY = "x-network-status"
        /** ネットワークが無効な場合のヘッダーにセットする値   */
        internal const val NETWORK_STATUS_HEADER_VALUE_OFFLINE = "offline"

        /**
         * Built once by getClient and reused by every call, including token refreshes. The header
         * interceptor captures the PreferenceMigrator passed on the first build, and later calls
         * with other data still use it.
         */
        private var commonClient: OkHttpClient? = null

        @JvmStatic
        fun <T : ApiResponseBody> call(caller: Caller<T>): Observable<ApiResponse<T>> {
            // Uses the application's own data as the PreferenceMigrator and the default Gson.
            return call(MainApplication.requireInstance().applicationData, caller)
        }

        // 型アダプターを登録したGsonで呼び出す
        @JvmStatic
        fun <T : ApiResponseBody> call(caller: Caller<T>, type: Type, typeAdapter: Any): Observable<ApiResponse<T>> {
            // Builds a new Gson for this one call, so the type adapter affects only this call's
            // converter and not the shared client.
            val gson = GsonBuilder()
                    .registerTypeAdapter(type, typeAdapter)
                    .create()
            return call(MainApplication.requireInstance().applicationData, caller, gson)
        }

        /**
         * API通信時の共通処理.
         */
        private fun <T : ApiResponseBody> call(data: PreferenceMigrator, caller: Caller<T>): Observable<ApiResponse<T>> {
            return call(data, caller, null)
        }

        private fun <T : ApiResponseBody> call(data: PreferenceMigrator, caller: Caller<T>, gson: Gson?): Observable<ApiResponse<T>> {
            // Made per call, so the one-refresh limit applies to each call on its own.
            val retryOnTokenExpiredFunction = RetryOnTokenExpired(data)

            val client = getClient(data)

            // The caller runs when the pipeline is assembled. The Retrofit Observable it returns
            // starts the HTTP request only on subscribe, and again on each resubscription by
            // retryWhen.
            val observable = caller.call(getRetrofit(client, gson).create(Service::class.java))

            // RxJava3CallAdapterFactory.create() runs the request on the subscribing thread, so
            // subscribeOn(io) keeps it off the main thread. Operator order matters.
            // onErrorResumeNext comes before flatMap, so ApiExceptions from OnHttpResponse pass
            // through it unchanged. retryWhen comes last, so a retry resubscribes the whole chain,
            // including the request.
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(ModifyAccessToken<T>(data))
                    .onErrorResumeNext(OnNetworkError<T>(caller.toString(), client))
                    .flatMap(OnHttpResponse<T>())
                    .doOnNext(OnNextShowLog<T>())
                    .doOnError(OnErrorShowLog())
                    .retryWhen(retryOnTokenExpiredFunction)
        }

        @Synchronized
        private fun getClient(data: PreferenceMigrator): OkHttpClient {
            val currentClient = commonClient
            if (currentClient != null) {
                return currentClient
            }

            // The exception is thrown before anything is cached, so a later call tries again to
            // build the client.
            if (MainApplication.requireInstance().lifecycleTracker == null) {
                throw IllegalStateException("DevTools is null.")
            }

            // The LoggingInterceptor comes first and sees each request before the common headers
            // are applied. headers() replaces the whole header set, while method() and the body
            // are copied over so the request itself is unchanged.
            val client = OkHttpClient().newBuilder()
                    .addInterceptor(LoggingInterceptor())
                    .addInterceptor(Interceptor { chain ->
                        val request = chain.request()
                        chain.proceed(
                                chain.request().newBuilder()
                                        .headers(ApiHeader.getCommonHeaders(data))
                                        .method(request.method, request.body)
                                        .build())
                    })
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .connectionSpecs(listOf(ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .build()) + (if (UrlBuilder.getApiBaseUrl().startsWith("http://")) listOf(ConnectionSpec.CLEARTEXT) else listOf()))
                    .build()

            commonClient = client
            return client
        }

        /**
         * Builds a Retrofit that uses the default Gson; RetryOnTokenExpired uses it for the
         * refresh request.
         */
        private fun getRetroFit(client: OkHttpClient): Retrofit {
            return getRetrofit(client, null)
        }

        /**
         * インスタンス生成.
         *
         * @return Retrofit.
         */
        private fun getRetrofit(client: OkHttpClient, gson: Gson?): Retrofit {
            // A null gson means the caller gave no type adapter, so a default Gson is used.
            val gs = gson ?: GsonBuilder().create()

            Objects.requireNonNull(client, "client == null")
            Objects.requireNonNull(gs, "gson == null")

            // A new Retrofit is built for each call, but all of them share the single OkHttpClient
            // passed in.
            val baseUrl = UrlBuilder.getApiBaseUrl().toHttpUrl()
            Objects.requireNonNull(baseUrl, "baseUrl == null")
            val pathSegments = baseUrl.pathSegments
            if ("" != pathSegments[pathSegments.size - 1]) {
                throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
            }

            // Retrofit.Builder.build() が組み込みコンバーター、指定コンバーター、Java 8 向けコンバーターの順に並べる
            return Retrofit.Builder().client(client).baseUrl(baseUrl).addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gs)).build()
        }

        /**
         * Returns the URL from the first LoggingInterceptor in the client's application
         * interceptors. It returns null for a null client or when no such interceptor exists, and
         * getClient always adds one.
         */
        private fun getUrl(client: OkHttpClient?): HttpUrl? {
            if (client == null) {
                return null
            }

            for (interceptor in client.interceptors) {
                if (interceptor is LoggingInterceptor) {
                    return interceptor.getUrl()
                }
            }

            return null
        }
    }
}
