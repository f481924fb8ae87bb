/*
 * Holds a game user record that Gson fills from snake_case JSON keys; the game start and tutorial
 * end timestamps may be null.
 */
package jp.co.zenvanex.skycompass.api

import com.google.gson.annotations.SerializedName

class GetGameUserInfoResponse(
  @SerializedName("game_user_id")
  val gameUserId: String,
  @SerializedName("user_name")
  val userName: String,
  @SerializedName("rank")
  val rank: Int,
  @SerializedName("game_start_at")
  val gameStartAt: String?,
  @SerializedName("tutorial_end_at")
  val tutorialEndAt: String?
) : ApiResponseBody {
  /**
   * Every instance passes validation; no field is checked.
   */
  override fun isValid(): Boolean = true
}
