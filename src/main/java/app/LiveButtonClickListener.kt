package app

import android.content.Intent
import android.view.View
import jp.co.zenvanex.skycompass.MainActivity
import jp.co.zenvanex.skycompass.api.GetMetaResponse
import jp.co.zenvanex.skycompass.livestream.LiveStreamTopActivity

/** The home screen's live button (kind 0): opens the live stream top with the meta's summary. */
class LiveButtonClickListener(private val kind: Int, private val activity: MainActivity, private val meta: GetMetaResponse?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity.applicationContext, LiveStreamTopActivity::class.java)
        meta?.liveStreamInfo?.let { intent.putExtra("summary", it) }
        activity.startActivity(intent)
    }
}
