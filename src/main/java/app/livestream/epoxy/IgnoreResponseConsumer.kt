/*
 * Rx consumer that accepts any API response and does nothing with it.
 */
package app.livestream.epoxy

import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.api.ApiResponse

object IgnoreResponseConsumer : Consumer<ApiResponse<*>> {
    override fun accept(response: ApiResponse<*>) = Unit
}
