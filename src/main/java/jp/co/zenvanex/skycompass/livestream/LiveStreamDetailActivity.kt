package jp.co.zenvanex.skycompass.livestream

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import jp.co.zenvanex.skycompass.R
import util.formatCalendar
import util.parseDate

/**
 * One live of the group chosen on LiveStreamTopActivity (extras "summary" and "selected"): its name and
 * dates, and the button that opens the live with the ids LiveStreamActivity reads.
 */
class LiveStreamDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestream_detail)
        val summary = intent.getParcelableExtra<MetaLiveStreamInfo>("summary")
        val selected = checkNotNull(intent.getParcelableExtra<MetaLiveStreamInfo.Detail>("selected"))
        title = summary?.groupName
        findViewById<TextView>(R.id.title).text = selected.name
        // As the list shows them: "M/d", one date when both fall on the same day.
        findViewById<TextView>(R.id.date_text).text = listOf(selected.startAt, selected.endAt)
            .map { it?.parseDate()?.formatCalendar("M/d").orEmpty() }.distinct().joinToString("-")
        findViewById<Button>(R.id.button_watch).apply {
            isEnabled = selected.enabled
            setOnClickListener {
                startActivity(
                    Intent(this@LiveStreamDetailActivity, LiveStreamActivity::class.java)
                        .putExtra("live_id", selected.id)
                        .putExtra("live_group_id", summary?.groupId ?: -1)
                )
            }
        }
    }
}
