/*
 * Serves two roles: as an Api.Caller, call picks an endpoint by mode, and as an
 * ObservableOnSubscribe, subscribe hands argument and the emitter to
 * AssetCacheRepository.fetchSha1Body.
 */
package jp.co.zenvanex.skycompass.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import retrofit2.Response

/**
 * mode に応じて API を呼び出す Api.Caller と、アセットキャッシュを取得する ObservableOnSubscribe を兼ねる。
 */
class ApiCallAdapter(
    val argument: String,
    val mode: Int
) : ObservableOnSubscribe<Any>, Api.Caller<ApiResponseBody> {

    /**
     * Mode 1 passes argument to getArchivesRefines, while every other mode, including 0, wraps it
     * in a PostUserCreateRequest, and the unchecked cast returns both branches as one type.
     */
    override fun call(apiService: Api.Service): Observable<Response<ApiResponseBody>> {
        @Suppress("UNCHECKED_CAST")
        return when (mode) {
            // 1: アーカイブの絞り込み情報を取得する。
            1 -> apiService.getArchivesRefines(argument)
            else -> apiService.postUser(PostUserCreateRequest(argument))
        } as Observable<Response<ApiResponseBody>>
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        @Suppress("UNCHECKED_CAST")
        AssetCacheRepository.fetchSha1Body(argument, emitter as ObservableEmitter<String>)
    }

}
