/*
 * Pauses the activity's video, returns to the poster check-in camera screen, then quits the
 * activity's Unity player.
 */
package app.festival.capture

import android.content.Intent
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity

class BackToBeforeCoroutine(val activity: TalkSpotArActivity) {
    fun run() {
        activity.pauseVideo()
        val intent = Intent(activity.applicationContext, PosterCheckInCameraActivity::class.java).apply {
            // If a camera screen is already in the task, it is reused and the screens above it are
            // closed.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activity.startActivity(intent)
        val unityPlayer = activity.mUnityPlayer
        unityPlayer.quit()
    }
}
