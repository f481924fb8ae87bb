/*
 * Forwards each value it receives to the owner view model's apiEmitter, cast to
 * ApiResponse<LiveStreamResponse>, and does nothing while that emitter is null.
 */
package jp.co.zenvanex.skycompass.livestream

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.api.ApiResponse

class ApiResponseForwarder<T : Any> (val owner: LiveStreamViewModel2) : Consumer<T> {

    override fun accept(t: T) {
        owner.apiEmitter?.onNext(t as ApiResponse<LiveStreamResponse>)
    }
}
