/*
 * Holds one real event's data, filled by Gson through the serialized names and passed between
 * screens as a Parcelable. writeToParcel and RealEventInfoCreator must keep the same field order,
 * because the parcel stores values by position only. formatPeriod turns the start and end date
 * strings into a short month/day range for display.
 */
package app.realevent.festival

import android.os.Parcel
import android.os.Parcelable
import app.types.AppUtils
import com.google.gson.annotations.SerializedName

/**
 * リアルイベント情報
 *
 * @param id フェスID
 * @param shortIconUrl リアルイベントホーム画面のショートカット画像URL
 * @param notesUrl ノートのURL
 * @param notesButtonText ノートボタンのテキスト
 * @param groupName グループ名
 * @param startAt リアルイベント開始日時
 * @param endAt リアルイベント終了日時
 * @param buttonImageUrl リアルイベント画像URL
 * @param bannerImageUrl リアルイベントバナーURL
 * @param bannerText リアルイベントバナーテキスト
 * @param enabled リアルイベントホーム画面の開閉状態
 */
data class RealEventInfo(
  @SerializedName("id")
  val id: Int,

  @SerializedName("home_shortcut_icon_url")
  val shortIconUrl: String,

  @SerializedName("notes_url")
  val notesUrl: String,

  @SerializedName("notes_button_text")
  val notesButtonText: String,

  @SerializedName("group_name")
  val groupName: String,

  @SerializedName("start_at")
  val startAt: String,

  @SerializedName("end_at")
  val endAt: String,

  @SerializedName("button_url")
  val buttonImageUrl: String,

  @SerializedName("banner_url")
  val bannerImageUrl: String,

  @SerializedName("banner_text")
  val bannerText: String,

  @SerializedName("is_enabled")
  val enabled: Boolean
) : Parcelable {

  /**
   * リアルイベント開催期間：開始日と終了日
   *  1/17-1/25
   */
  fun formatPeriod(): String {
    // Month and day are written without leading zeros.
    val dateFomatter: String = "M/d"
    val start: String = AppUtils.parseDate(startAt)?.let {
      AppUtils.formatCalendar(it, dateFomatter)
    } ?: ""
    val end: String = AppUtils.parseDate(endAt)?.let {
      AppUtils.formatCalendar(it, dateFomatter)
    } ?: ""
    // Joining the two lets one blank check cover the case where neither date parsed, which returns
    // an empty string.
    val both = start + end
    if (both.isNotBlank()) {
      // An event that starts and ends on the same day shows one date rather than a range.
      return if (start != end) {
        "$start-$end"
      } else {
        start
      }
    }
    return ""
  }


  // Parcelable
  // 1. describeContents() : Parcelインタフェース独自の内容物をメソッド呼び出し元で説明する
  override fun describeContents(): Int {
    // No file descriptors are written, so no special contents are flagged.
    return 0
  }

  // 2. writeToParcel() : 渡されたParcelオブジェクトに内容物を書き込む
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(shortIconUrl)
    dest.writeString(notesUrl)
    dest.writeString(notesButtonText)
    dest.writeString(groupName)
    dest.writeString(startAt)
    dest.writeString(endAt)
    dest.writeString(buttonImageUrl)
    dest.writeString(bannerImageUrl)
    dest.writeString(bannerText)
    // The boolean is stored as 1 or 0 and read back as true for any non-zero value.
    dest.writeInt(if (enabled) 1 else 0)
  }

  // 3. CREATORオブジェクトを作成（CREATORはAndroidプラットフォーム固定名）
  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which is where the Android Parcelable mechanism
     * looks for it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<RealEventInfo> = RealEventInfoCreator()
  }

  class RealEventInfoCreator : Parcelable.Creator<RealEventInfo> {
    // createFromParcel()メソッドでParcelオブジェクトを受け取る
    override fun createFromParcel(source: Parcel): RealEventInfo {
      // Reads back in exactly the order writeToParcel wrote; each string is asserted non-null
      // because every field is declared non-null.
      return RealEventInfo(
        source.readInt(), // id
        source.readString()!!, // shortIconUrl
        source.readString()!!, // notesUrl
        source.readString()!!, // notesButtonText
        source.readString()!!, // groupName
        source.readString()!!, // startAt
        source.readString()!!, // endAt
        source.readString()!!, // buttonImageUrl
        source.readString()!!, // bannerImageUrl
        source.readString()!!, // bannerText
        source.readInt() != 0 // enabled
      )
    }

    override fun newArray(size: Int): Array<RealEventInfo?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Lists every field for logging and replaces the toString the data class would generate.
   */
  override fun toString(): String {
    return "MetaRealEventInfo(" +
      "id=$id, " +
      "shortIconUrl=$shortIconUrl, " +
      "notesUrl=$notesUrl, " +
      "notesButtonText=$notesButtonText, " +
      "groupName=$groupName, " +
      "startAt=$startAt, " +
      "endAt=$endAt, " +
      "buttonImageUrl=$buttonImageUrl, " +
      "bannerImageUrl=$bannerImageUrl, " +
      "bannerText=$bannerText, " +
      "enabled=$enabled)"
  }


}
