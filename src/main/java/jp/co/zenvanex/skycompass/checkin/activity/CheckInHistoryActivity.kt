/*
 * Shows check-in history as tabs over a ViewPager. onCreate binds the tab strip, toolbar and pager
 * by hand, attaches an EventAnimationPagerAdapter built on the support fragment manager and links
 * the tabs to the pager. The adapter is kept in pagerAdapter so that retry, the RetryListener
 * callback, can drop the cached pages and reattach the same adapter to build them again.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import androidx.viewbinding.ViewBindings
import app.eventlist.EventAnimationPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.transition.b0_2
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.livestream.epoxy.ActivityUtils
import app.databinding.RootViewHolder
import app.checkin.CheckInHistoryFragment
import app.checkin.EventHistoryFragment
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R

class CheckInHistoryActivity : AppCompatActivity(), EventHistoryFragment.RetryListener, CheckInHistoryFragment.OnRefreshListener {

    lateinit var binding: RootViewHolder
    /**
     * Null until onCreate sets it; retry does nothing while it is null.
     */
    var pagerAdapter: EventAnimationPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(this).inflate(R.layout.activity_checkin_history_main, null, false)
        // Binds the views by hand; missingId names the view that could not be found
        var missingId = R.id.tabs
        // Lookups run in the order tabs, tool_bar, viewPager, each only after the previous one
        // succeeded.
        val tabs = ViewBindings.findChildViewById(view, R.id.tabs) as TabLayout?
        if (tabs != null) {
            missingId = R.id.tool_bar
            val toolbar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?
            if (toolbar != null) {
                missingId = R.id.viewPager
                val viewPager = ViewBindings.findChildViewById(view, R.id.viewPager) as ViewPager?
                if (viewPager != null) {
                    binding = RootViewHolder(view as LinearLayout, tabs, toolbar, viewPager, 0)
                    setContentView(binding.root)

                    ActivityUtils.setupToolbar(this)

                    pagerAdapter = EventAnimationPagerAdapter(this, supportFragmentManager)
                    (binding.thirdView as ViewPager).adapter = pagerAdapter
                    (binding.firstView as TabLayout).setupWithViewPager(binding.thirdView as ViewPager)

                    b0_2.B1(binding.firstView, (application as MainApplication).typeface)
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating a menu, so no action items appear; only the home button
        // is handled below.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun retry() {
        // PagerAdapterをセットし直す
        pagerAdapter?.let {
            // Two positions are hard-coded. For each one, the page the adapter returns for that
            // position is handed straight back to destroyItem.
            val numFragments = 2
            for (i in 0 until numFragments) {
                val fragment = it.instantiateItem(binding.thirdView as ViewPager, i)
                it.destroyItem(binding.thirdView as ViewPager, i, fragment)
            }
            // With the pages dropped, notifying the adapter, reassigning it and relinking the tabs
            // make the pager and tab strip rebuild their pages and titles.
            it.notifyDataSetChanged()
            (binding.thirdView as ViewPager).adapter = it
            (binding.firstView as TabLayout).setupWithViewPager(binding.thirdView as ViewPager)
        }
    }
}
