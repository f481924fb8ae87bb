/*
 * One listener serves two buttons, chosen by action. A value of 0 captures the Unity frame, and
 * any other value switches the view model to the AR state.
 */
package app.festival.capture

import android.view.View
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotViewModel

class TalkSpotClickListener(
    val activity: TalkSpotArActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> with(TalkSpotArActivity) { activity.captureUnityFrame() }
            else -> {
                val viewModel = activity.arViewModel
                viewModel.setState(TalkSpotViewModel.TalkSpotState.AR)
            }
        }
    }
}
