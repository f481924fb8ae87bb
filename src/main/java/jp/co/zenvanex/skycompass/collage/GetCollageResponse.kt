/*
 * Gson model of the photo layouts response. Any of its three sections may be absent, and each
 * layout holds characters and stamps with a scale, a centre and a z order. The nested deserializer
 * turns a non-object "layout" into a null layout instead of a parse failure.
 */
package jp.co.zenvanex.skycompass.collage

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import jp.co.zenvanex.skycompass.api.CharacterPoseResponse

/**
 * GET photo のレスポンスボディ: 初期レイアウト、自動保存レイアウト、お気に入り（カスタム）レイアウト.
 */
@Keep
class GetCollageResponse(
    @SerializedName("default_collage")
    val defaultCollage: AutoSaveLayoutResponse?,
    @SerializedName("auto_save")
    val autoSave: AutoSaveLayoutResponse?,
    @SerializedName("custom_collage")
    val customCollage: CustomCollage?
) : ApiResponseBody {

    /**
     * Accepts every body, even one where all three sections are null.
     */
    override fun isValid(): Boolean = true

    class AutoSaveLayoutResponse(@SerializedName("layout") val layout: Layout?) {
        /**
         * A "layout" that is not an object (the server sends an empty array or string when there
         * is none) reads as no layout.
         */
        class NoneLayoutResponseDeserializer : JsonDeserializer<AutoSaveLayoutResponse> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AutoSaveLayoutResponse {
                // A non-object body and a non-object "layout" both give a null layout: {"layout":
                // []} and [] each yield AutoSaveLayoutResponse(null), while {"layout": {...}} is
                // parsed as a Layout.
                val layout = if (json.isJsonObject) json.asJsonObject.get("layout") else null
                return AutoSaveLayoutResponse(
                    if (layout != null && layout.isJsonObject) context.deserialize(layout, Layout::class.java) else null
                )
            }
        }
    }

    class CustomCollage(@SerializedName("layouts") val layouts: List<Layout>)

    class Layout(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("objects") val objects: Objects?
    )

    /**
     * Either list may be missing, in which case it comes through as null rather than empty.
     */
    class Objects(
        @SerializedName("characters") val characters: List<Character>?,
        @SerializedName("stamps") val stamps: List<Stamp>?
    )

    /**
     * Gson fills these classes by reflection without Kotlin's null checks, so a missing "poses" or
     * "id" leaves null in a non-null property, and a missing number reads as 0.
     */
    class Character(
        @SerializedName("id") val id: String,
        @SerializedName("kind") val kind: Int,
        @SerializedName("poses") val poses: List<CharacterPoseResponse>,
        @SerializedName("pose_index") val poseIndex: Int,
        @SerializedName("shadow_index") val shadowIndex: Int?,
        @SerializedName("scale") val scale: Float,
        @SerializedName("center_x") val centerX: Float,
        @SerializedName("center_y") val centerY: Float,
        @SerializedName("z_order") val zOrder: Int
    )

    class Stamp(
        @SerializedName("id") val id: String,
        @SerializedName("image") val image: String,
        @SerializedName("scale") val scale: Float,
        @SerializedName("center_x") val centerX: Float,
        @SerializedName("center_y") val centerY: Float,
        @SerializedName("z_order") val zOrder: Int
    )
}
