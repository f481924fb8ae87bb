/*
 * Decides whether a failed call should be tried again: returning just(Unit) asks for a retry, and
 * returning an error ends the chain. The counter lives on the owner, and nothing here resets it.
 */
package app.realm.migration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.system.SystemRepository

/**
 * @param owner オーナーインスタンスが参照するリトライカウンタ
 */
class RetryOnErrorFunction(val owner: SystemRepository.RetryMetaHandler) : Function<Throwable, Observable<Unit>> {
    override fun apply(throwable: Throwable): Observable<Unit> {
        if (throwable is ApiException && throwable.inInvalidateDevice()) {
            // デバイス無効時はリトライ不可
            return Observable.error(throwable)
        }
        // Allows three retries: counts 0, 1 and 2 pass and are incremented, and at 3 the error is
        // passed on.
        if (owner.retryCount < 3) {
            owner.retryCount++
            return Observable.just(Unit) //リトライさせる
        }
        // リトライカウンタを超えたらエラー通知して終了
        return Observable.error(throwable)
    }
}
