package jp.co.zenvanex.skycompass.api

import com.google.gson.annotations.SerializedName

/**
 * 謎回答提出APIのレスポンス
 */
class PostRiddleAnswerResponse(
    /**
     * 正誤判定
     */
    @SerializedName(
        value = "is_correct"
    )
    val isCorrect: Boolean
) : ApiResponseBody {
    // 判定
    override fun isValid(): Boolean = true
}
