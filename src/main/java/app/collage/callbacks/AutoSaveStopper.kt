/*
 * Clears the service's connecting flag on any notification, whether next, error or complete, so
 * the idle predicate lets saves through again however the call ended.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.collage.AutoSaveService

class AutoSaveStopper(private val service: AutoSaveService) : Consumer<Notification<ApiResponse<ApiResponseBody>>> {
    override fun accept(it: Notification<ApiResponse<ApiResponseBody>>) {
        service.connecting = false
    }
}
