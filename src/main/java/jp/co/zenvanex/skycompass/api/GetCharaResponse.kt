/*
 * Holds the character list from the API and decides whether it is usable.
 */
package jp.co.zenvanex.skycompass.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GetCharaResponse(
    @SerializedName("characters") val characters: List<Character>
) : ApiResponseBody {

    /**
     * An empty list counts as valid; otherwise at least one character must pass its own check, so
     * one good entry among broken ones is enough.
     */
    override fun isValid(): Boolean {
        return characters.isEmpty() || characters.any { it.isValid() }
    }

    override fun toString() = "{character => " + characters + '}'

    data class Character(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("rarity")
        val rarity: String,
        @SerializedName("thumbnail_url")
        val icon: String,
        @SerializedName("poses")
        val pose: List<CharacterPoseResponse>?
    ) {
        /**
         * Treats an absent poses field as having no poses.
         */
        fun getPoseList(): List<CharacterPoseResponse> = pose ?: emptyList()

        fun isValid(): Boolean {
            val stringFields = listOf(id, name, rarity, icon)
            // All four text fields must hold non-whitespace, and at least one pose must exist; a
            // null pose list fails the same way as an empty one.
            return stringFields.all { it.isNotBlank() } && getPoseList().isNotEmpty()
        }

        override fun toString(): String {
            val base = "{id => $id, name => $name, rarity => $rarity, icon => $icon, poses => "
            // Each pose adds "[image ,shadows]," with no separator. For example, one pose with
            // image a and no shadows ends the text with "poses => [a ,null],}", while a null list
            // ends with "poses => }".
            return if (pose != null) {
                pose.joinTo(StringBuilder(base), separator = "") {
                    "[${it.image} ,${it.shadows}],"
                }.apply {
                    append('}')
                }.toString()
            } else {
                base + '}'
            }
        }
    }
}
