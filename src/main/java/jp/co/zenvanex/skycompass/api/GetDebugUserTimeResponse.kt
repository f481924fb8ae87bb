/*
 * Holds a debug time string and its description parsed by Gson; isValid accepts every instance
 * unconditionally.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class GetDebugUserTimeResponse(
        @SerializedName("debug_time")
        val debugTime: String,
        @SerializedName("description")
        val description: String
) : ApiResponseBody {

    override fun isValid(): Boolean = true

}
