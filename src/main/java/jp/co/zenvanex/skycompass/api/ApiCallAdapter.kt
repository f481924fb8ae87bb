package jp.co.zenvanex.skycompass.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * mode に応じて API を呼び出す Api.Caller と、アセットキャッシュを取得する ObservableOnSubscribe を兼ねる。
 */
class ApiCallAdapter(
    val argument: String,
    val mode: Int
) : ObservableOnSubscribe<Any>, Api.Caller {

    override fun call(apiService: Api.Service): Observable<*> {
        // Any mode other than 1, including 0, posts a user-create request built from argument.
        return when (mode) {
            // 1: アーカイブの絞り込み情報を取得する。
            1 -> apiService.getArchivesRefines(argument)
            else -> apiService.postUser(PostUserCreateRequest(argument))
        }
    }

    /**
     * mode is not used here; argument goes straight to the cache lookup, which reports through
     * emitter.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        AssetCacheRepository.fetchResourceSha1(argument, emitter)
    }

}
