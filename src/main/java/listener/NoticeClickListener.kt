/*
 * Starts FestivalNoticeWebViewActivity on each tap, passing the summary's notes URL and text as
 * the "url" and "label" extras.
 */
package listener

import android.app.Activity
import android.content.Intent
import android.view.View
import jp.co.zenvanex.skycompass.festival.FestivalNoticeWebViewActivity
import museumui.MuseumSummary

/** The museum top's notice button: opens the notes page of [summary]. */
class NoticeClickListener(
    private val kind: Int,
    private val activity: Activity,
    private val summary: MuseumSummary
) : View.OnClickListener {
    /**
     * Started from the given activity rather than from the tapped view's context.
     */
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, FestivalNoticeWebViewActivity::class.java)
            .putExtra("url", summary.notesUrl)
            .putExtra("label", summary.notesText))
    }
}
