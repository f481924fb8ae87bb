/*
 * Holds the body of the pushed API response as three Gson-mapped groups, characters, events and
 * jobs, each of which carries an optional list of image URLs.
 */
package jp.co.zenvanex.skycompass.api

import com.google.gson.annotations.SerializedName

/**
 * GET /pushedAPIのレスポンスボディ
 */
data class GetPushedResponse(
    @SerializedName("characters")
    val characters: CharactersItem,
    @SerializedName("events")
    val events: EventsItem,
    @SerializedName("jobs")
    val jobs: JobsItem
) : ApiResponseBody {
    /**
     * Accepts every body without checking its fields.
     */
    override fun isValid(): Boolean = true

    companion object {
        /**
         * Possible values of CharactersItem.status, which Gson fills from the numeric status key.
         */
        const val CHARACTERS_STATUS_USED = 0
        /**
         * キャラクター未所持
         */
        const val CHARACTERS_STATUS_NOT_USED = 1
        /**
         * 所持キャラデータ取得未対応
         */
        const val CHARACTERS_STATUS_NOT_SUPPORTED = 2
    }

    /**
     * imageUrlList is nullable, so a missing images key leaves it null rather than empty.
     */
    data class CharactersItem(
        @SerializedName("images")
        val imageUrlList: List<String>?,
        @SerializedName("status")
        val status: Int
    )

    data class EventsItem(
        @SerializedName("images")
        val imageUrlList: List<String>?,
        @SerializedName("value")
        val value: String?
    )

    /**
     * Carries only the optional image list for jobs.
     */
    data class JobsItem(
        @SerializedName("images")
        val imageUrlList: List<String>?
    )
}
