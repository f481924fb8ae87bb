/*
 * Models one character pose from the API, which Gson can read from either a bare image string or
 * an object with image and shadows fields. The nested deserializer picks between the two forms and
 * passes each shadow to the Gson context for default mapping into ShadowResponse.
 */
package jp.co.zenvanex.skycompass.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class CharacterPoseResponse(
    @SerializedName("image")
    val image: String,
    @SerializedName("shadows")
    val shadows: List<ShadowResponse>?
) : ApiResponseBody {

    /**
     * Always valid; no pose field is checked.
     */
    override fun isValid() = true

    class CharacterPoseResponseDeserializer : JsonDeserializer<CharacterPoseResponse> {
        override fun deserialize(
            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
        ): CharacterPoseResponse {
            // Null input, a null context, a non-string primitive or an array all fall to the
            // JsonParseException branch.
            return when {
                // A plain JSON string such as "pose.png" becomes a pose with that image and null
                // shadows.
                json != null && context != null && json is JsonPrimitive && json.isString -> {
                    CharacterPoseResponse(json.asString, null)
                }
                json != null && context != null && json is JsonObject -> {
                    CharacterPoseResponse(
                        json["image"].asString,
                        json["shadows"]?.takeUnless { it.isJsonNull }?.asJsonArray?.map {
                            context.deserialize<ShadowResponse>(it, ShadowResponse::class.java)
                        }
                    )
                }
                else -> throw JsonParseException("キャラクター情報を正常に解析できませんでした")
            }
        }
    }

    class ShadowResponse(
        @SerializedName("x")
        val x: Int,
        @SerializedName("y")
        val y: Int,
        @SerializedName("width")
        val width: Int,
        @SerializedName("height")
        val height: Int,
        @SerializedName("image")
        val image: String
    )
}
