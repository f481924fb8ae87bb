/*
 * Sets up the toolbar screen, puts the history fragment in its container, and answers that
 * fragment's selection callback by starting the detail screen.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.checkin.SnapHistoryFragment
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap

/**
 * The list of saved check-in snapshots (SnapHistoryFragment). A chosen snap opens in
 * CheckInSnapHistoryDetailActivity under "KEY_ITEM".
 */
class CheckInSnapHistoryActivity : AppCompatActivity(), SnapHistoryFragment.SnapHistoryListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        ActivityUtils.setupToolbar(this)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(R.id.container, this, SnapHistoryFragment())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, and the call still falls through to the base handling.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onSnapSelected(snap: Snap) {
        startActivity(Intent(this, CheckInSnapHistoryDetailActivity::class.java).putExtra("KEY_ITEM", snap))
    }
}
