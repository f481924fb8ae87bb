/*
 * Applies each TalkSpotState, possibly null, to the AR screen's views. When the AR character
 * finishes loading, the close button appears, and so does the skip button if a per-character flag
 * says its movie was watched. When the movie ends, the message layout appears with a per-character
 * button image, and that flag is set. Entering AR hides the movie views, pauses the video and
 * notifies Unity, while photo mode shows or hides the shoot button. MOVIE, null and any other
 * state change nothing.
 */
package jp.co.zenvanex.skycompass.festival.talkspot

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import com.unity3d.player.UnityPlayer
import jp.co.zenvanex.skycompass.R

class TalkSpotStateHandler(
    private val activity: TalkSpotArActivity
) : (TalkSpotViewModel.TalkSpotState?) -> Unit {
    override fun invoke(state: TalkSpotViewModel.TalkSpotState?) {
        when (state) {
            TalkSpotViewModel.TalkSpotState.AR_LOADED -> {
                // キャラのロード完了時、視聴済みならスキップボタンを表示する
                val isMovieWatched = activity
                    .getSharedPreferences("TalkSpot", Context.MODE_PRIVATE)
                    .getBoolean("is_movie_watched_" + activity.characterId, false)
                // The key joins a fixed prefix and characterId, so "siete" gives
                // is_movie_watched_siete; it defaults to false, so skip stays hidden until
                // MOVIE_ENDED has stored true for that character.
                if (isMovieWatched) {
                    activity.binding.skipButton.visibility = View.VISIBLE
                }
                activity.binding.closeButton.visibility = View.VISIBLE
            }
            TalkSpotViewModel.TalkSpotState.MOVIE_ENDED -> {
                activity.binding.messageLayout.visibility = View.VISIBLE
                // 一度映像を見たとき用のボタン画像をセット
                val drawable: Drawable? = when (activity.characterId) {
                    "percival" -> {
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.txt_button_02_1,
                            null
                        )
                    }
                    "siete" -> {
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.txt_button_03_1,
                            null
                        )
                    }
                    "vyrn" -> {
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.txt_button_01_1,
                            null
                        )
                    }
                    "beatrix" -> {
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.txt_button_04_1,
                            null
                        )
                    }
                    "cagliostro" -> {
                        ResourcesCompat.getDrawable(
                            activity.resources,
                            R.drawable.txt_button_05_1,
                            null
                        )
                    }
                    else -> null
                }
                // An unknown character id gives null, which clears the button image instead of
                // keeping an earlier one.
                activity.binding.messageButton.setImageDrawable(drawable)

                // 映像を見たフラグを保存
                activity
                    .getSharedPreferences("TalkSpot", Context.MODE_PRIVATE)
                    .edit {
                        // Uses the same key that AR_LOADED reads; core-ktx edit applies the change
                        // asynchronously by default.
                        putBoolean("is_movie_watched_" + activity.characterId, true)
                    }
            }
            TalkSpotViewModel.TalkSpotState.AR -> {
                activity.binding.videoLayout.visibility = View.GONE
                activity.binding.videoView.visibility = View.GONE
                activity.binding.messageLayout.visibility = View.GONE
                activity.binding.skipButton.visibility = View.GONE
                activity.pauseVideo()

                // Calls method OnMovieEnd on the Unity object named ARManager, telling the Unity
                // side that the movie phase is over.
                UnityPlayer.UnitySendMessage("ARManager", "OnMovieEnd", "")
            }
            TalkSpotViewModel.TalkSpotState.PHOTO_MODE -> {
                activity.binding.shootButton.visibility = View.VISIBLE
            }
            TalkSpotViewModel.TalkSpotState.PHOTO_MODE_ENDED -> {
                activity.binding.shootButton.visibility = View.GONE
            }
            else -> {}
        }
    }
}
