package app.festival

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * フェスティバルのメタ情報
 */
@Parcelize
data class FestivalMetaInfo (
    /**
     * notes ボタンに表示するテキスト
     */
    @SerializedName("notes_button_text")
    val notesButtonText: String,

    /**
     * notes ページのURL
     */
    @SerializedName("notes_url")
    val notesUrl: String,

    /**
     * フェスティバルのグループ名
     */
    @SerializedName("festival_group_name")
    val groupName: String,

    /**
     * 各フェスティバルの詳細
     */
    @SerializedName("details")
    val details: List<FestivalSummary>

): Parcelable
