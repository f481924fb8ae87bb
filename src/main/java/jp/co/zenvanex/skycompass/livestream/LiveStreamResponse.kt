/*
 * Holds the live stream API response body as Gson-mapped, parcelable data: stream id and status,
 * an optional announcement, the comment list and an optional enquete with its answers. The JSON
 * keys come from @SerializedName, so "operation_comment" fills announcement. The nested types are
 * parcelable too, so the whole response can go into a Bundle.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.zenvanex.skycompass.api.ApiResponseBody
import kotlinx.parcelize.Parcelize

/**
 * ライブ配信APIのレスポンスbody
 */
@Parcelize
data class LiveStreamResponse(
    @SerializedName("streaming_id")
    val streamingId: String,
    @SerializedName("streaming_status")
    val streamingStatus: String,
    @SerializedName("operation_comment")
    val announcement: String?,
    @SerializedName("comments")
    val comments: List<Comment>,
    @SerializedName("enquete")
    val enquete: Enquete?,
): ApiResponseBody, Parcelable {
    @Parcelize
    data class Comment(
        @SerializedName("id")
        val id: Int,
        @SerializedName("comment")
        val comment: String,
    ): Parcelable
    
    /**
     * Every field is nullable, so a partial "enquete" object still maps and callers must
     * null-check each one.
     */
    @Parcelize
    data class Enquete(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("answers")
        val answers: List<Answer>?,
        @SerializedName("enquete_end_at")
        val enqueteEndAt: String?,
        @SerializedName("user_answer_id")
        val userAnswerId: Int?,
        @SerializedName("status")
        val status: String?,
    ): Parcelable
    
    /**
     * rate is kept as a nullable string, not a number.
     */
    @Parcelize
    data class Answer(
        @SerializedName("id")
        val id: Int,
        @SerializedName("text")
        val text: String,
        @SerializedName("rate")
        val rate: String?,
    ): Parcelable
    
    /** 有効な情報かを取得する */
    override fun isValid(): Boolean {
        // Accepts every parsed body, with no field checks.
        return true
    }
}
