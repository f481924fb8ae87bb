/*
 * Turns each Unit trigger into an API call observable, so an Rx chain can flatMap a save signal
 * into a request that carries the service and layout given at construction.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Function

import jp.co.zenvanex.skycompass.api.Api
import io.reactivex.rxjava3.core.Observable
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.collage.AutoSaveService
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout

import callbacks.MultiCaseCallback

class AutoSaveApiCall(private val service: AutoSaveService, private val request: AlraVioLayout) :
    Function<Unit, Observable<ApiResponse<ApiResponseBody>>> {
    override fun apply(it: Unit): Observable<ApiResponse<ApiResponseBody>> {
        // A new MultiCaseCallback, and so a new call, is built on every apply.
        return Api.call(MultiCaseCallback(13, service, request))
    }
}
