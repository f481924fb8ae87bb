/*
 * Keeps twelve views of an AR screen as constructor properties: header, message, video and
 * shooting controls, a FrameLayout and a media3 PlayerView. The root is private and reached only
 * through getRoot.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

/** View binding of activity_talkspot_ar: the views TalkSpotArActivity keeps. */
class TalkspotArBinding(
    private val rootView: ConstraintLayout,
    val closeButton: ImageView,
    val errorImageView: ImageView,
    val headerLayout: ConstraintLayout,
    val messageButton: ImageButton,
    val messageImage: ImageView,
    val messageLayout: ConstraintLayout,
    val shootButton: RelativeLayout,
    val skipButton: CustomFontTextView,
    val unityFrame: FrameLayout,
    val videoLayout: ConstraintLayout,
    val videoView: PlayerView
) : ViewBinding {
    /**
     * Narrowed return type: callers get the ConstraintLayout without casting.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
