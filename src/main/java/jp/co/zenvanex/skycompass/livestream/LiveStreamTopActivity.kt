/*
 * Screen listing the livestream details carried in the "summary" intent extra as Epoxy items.
 * Tapping an item opens the detail activity with both the whole info and the chosen detail. The
 * collapsing app bar's offset drives the toolbar's background color and alpha. The home button and
 * taps on the container both act as back.
 */
package jp.co.zenvanex.skycompass.livestream

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.AppBarLayout
import app.databinding.EpoxyScreenBinding
import jp.co.zenvanex.skycompass.R
import app.location.ActionBarInset
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.LivestreamTopItemModel
import util.formatCalendar
import util.parseDate
import toolbar.ToolbarAlphaController

class LiveStreamTopActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener {

    lateinit var info: MetaLiveStreamInfo
    lateinit var binding: EpoxyScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_livestream_top)
        ActivityUtils.setupToolbar(this)

        // set initial values
        ToolbarAlphaController(binding.toolbar).apply {
            // The toolbar starts fully transparent until the app bar reports an offset.
            alpha = INITIAL_VALUE.toFloat()
        }

        // onOffsetChanged below only runs after this registration.
        binding.appBar.addOnOffsetChangedListener(this)

        // A missing extra throws IllegalStateException, so callers must always pass "summary".
        info = checkNotNull(intent.getParcelableExtra<MetaLiveStreamInfo>("summary")) {
            "livestream info is not set."
        }

        binding.title = info.groupName

        binding.recyclerView.withModels {
            info.details?.forEach { summary ->
                val startDate = summary.startAt?.parseDate()?.formatCalendar("M/d").orEmpty()
                val endDate = summary.endAt?.parseDate()?.formatCalendar("M/d").orEmpty()
                val model = LivestreamTopItemModel().apply {
                    // The detail id is the Epoxy model id, so ids must be unique within details.
                    id(summary.id.toLong())
                    setLabel(summary.name)
                    setImageUrl(summary.buttonImageUrl)
                    setDateInfo(
                        when {
                            (startDate + endDate).isBlank() -> ""
                            startDate != endDate -> "$startDate-$endDate"
                            else -> startDate
                        }
                    )
                    setOnClick { _, _, _, _ ->
                        startActivity(
                            Intent(this@LiveStreamTopActivity, LiveStreamDetailActivity::class.java)
                                .putExtras(bundleOf(Pair("summary", info), Pair("selected", summary)))
                        )
                    }
                }
                add(model)
            }
        }

        binding.container.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        ActionBarInset(this).run {
            // verticalOffset is zero when fully expanded and grows negative while collapsing, so
            // negating it yields the scrolled distance.
            binding.toolbar.setBackgroundColor(colorForScroll(-1 * verticalOffset))
            ToolbarAlphaController(binding.toolbar).let {
                it.alpha = toRatio((-1 * verticalOffset).toFloat())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
