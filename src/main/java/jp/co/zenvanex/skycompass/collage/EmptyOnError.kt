/*
 * Error mapper for onErrorResumeNext: whatever Throwable arrives, the stream completes with no
 * items instead of failing.
 */
package jp.co.zenvanex.skycompass.collage

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * どんなエラーも無視して空を流すイベントハンドラーです。
 */
internal class EmptyOnError<T : Any> : Function<Throwable, Observable<T>> {

    override fun apply(t: Throwable): Observable<T> = Observable.empty()
}
