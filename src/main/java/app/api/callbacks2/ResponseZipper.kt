/*
 * Combines a Long with an API response by discarding the Long and returning the response
 * unchanged.
 */
package app.api.callbacks2

import io.reactivex.rxjava3.functions.BiFunction
import jp.co.zenvanex.skycompass.api.ApiResponse

object ResponseZipper : BiFunction<Long, ApiResponse<*>, ApiResponse<*>> {

    override fun apply(first: Long, second: ApiResponse<*>): ApiResponse<*> {
        return second
    }
}
