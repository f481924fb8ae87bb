/*
 * Opens the museum's top page from a MuseumSummary passed in the intent. It binds the layout by
 * hand, shows the group name and notes text, and lists the museum as a single item. Tapping that
 * item opens MuseumMapActivity when the item is open and an error dialog when it is not. The
 * collapsing app bar drives the toolbar, which starts fully transparent and is recolored on every
 * offset change.
 */
package jp.co.zenvanex.skycompass.museum

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.BaseActivity
import databinding.MuseumTopBinding
import app.types.AppUtils
import app.dialog.PopupArgs as MessageDialogBuilder
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog as ErrorDialogFragment
import listener.NoticeClickListener
import museumui.MuseumAdapter
import museumui.MuseumItem
import museumui.MuseumSummary
import app.location.ActionBarInset
import app.location.ScrollMetrics
import toolbar.ToolbarAlphaController

class MuseumTopActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Set in onCreate before any listener is attached, so onOffsetChanged and the click handlers
     * can rely on it.
     */
    lateinit var binding: MuseumTopBinding

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached; the root is added by setContentView below.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_museum_top, null, false)
        // Fails with the resource name of the first required view the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required view is looked up, and a missing one stops onCreate at once. The
        // collapsing layout, header image and title are only checked for presence and are not kept
        // in the binding.
        val appBar = ViewBindings.findChildViewById(view, R.id.app_bar) as AppBarLayout? ?: missingView(R.id.app_bar)
        val buttonMuseumNotice = ViewBindings.findChildViewById(view, R.id.button_museum_notice) as LinearLayout?
                ?: missingView(R.id.button_museum_notice)
        ViewBindings.findChildViewById(view, R.id.collapsing) as CollapsingToolbarLayout? ?: missingView(R.id.collapsing)
        ViewBindings.findChildViewById(view, R.id.headerImageView) as ImageView? ?: missingView(R.id.headerImageView)
        val museumGroupName = ViewBindings.findChildViewById(view, R.id.museum_group_name) as CustomFontTextView?
                ?: missingView(R.id.museum_group_name)
        val notesButtonText = ViewBindings.findChildViewById(view, R.id.notes_button_text) as TextView?
                ?: missingView(R.id.notes_button_text)
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView? ?: missingView(R.id.recycler_view)
        ViewBindings.findChildViewById(view, R.id.title) as CustomFontTextView? ?: missingView(R.id.title)
        val toolBar = ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar? ?: missingView(R.id.tool_bar)
        // The root is cast to LinearLayout, so the layout's top element must be one.
        binding = MuseumTopBinding(
            view as LinearLayout,
            buttonMuseumNotice,
            notesButtonText,
            toolBar,
            recyclerView,
            appBar,
            museumGroupName
        )
        setContentView(binding.root)
        ActivityUtils.setupToolbar(this)
        // Starts the toolbar invisible; onOffsetChanged then resets its alpha on every app bar
        // offset change.
        ToolbarAlphaController(binding.toolBar).setAlpha(0f)

        binding.appBar.addOnOffsetChangedListener(this)

        // The screen cannot work without a summary, so a missing extra fails at once instead of
        // showing an empty page.
        val summary: MuseumSummary = intent.getParcelableExtra("summary")
                ?: throw IllegalStateException("museum info is not set.")

        binding.museumGroupName.text = summary.groupName
        binding.notesButtonText.text = summary.notesText

        // The list always holds exactly one item built from the summary, with both dates parsed by
        // AppUtils.
        val items: ArrayList<MuseumItem> = ArrayList<MuseumItem>().apply {
            addAll(
                arrayOf(
                    MuseumItem(
                        summary.festivalId,
                        AppUtils.parseDate(summary.startAt),
                        AppUtils.parseDate(summary.endAt),
                        summary.detail,
                        summary.isOpen
                    )
                )
            )
        }
        val adapter = MuseumAdapter { data: MuseumItem ->
            if (data.isOpen) {
                Intent(this@MuseumTopActivity, MuseumMapActivity::class.java).apply {
                    putExtra("festival_id", data.festivalId)
                    // A missing start or end date becomes Long.MIN_VALUE or Long.MAX_VALUE, which
                    // leaves that side of the period open. For example, a festival with no end
                    // date is sent with festival_end_at set to Long.MAX_VALUE.
                    val startMillis = data.startAt?.let {
                        it.timeInMillis
                    } ?: Long.MIN_VALUE
                    putExtra("festival_start_at", startMillis)
                    val endMillis = data.endAt?.let {
                        it.timeInMillis
                    } ?: Long.MAX_VALUE
                    putExtra("festival_end_at", endMillis)
                }.also {
                    startActivity(it)
                }
            } else {
                // Builds a dialog that shows the given message with an OK button in slot 0.
                fun Context.createErrorDialog(@StringRes stringResId: Int): ErrorDialogFragment {
                    val factory = MessageDialogBuilder(applicationContext).apply {
                        setMessageRes(stringResId)
                        setButtonTitleRes(0, R.string.label_ok)
                    }
                    return ErrorDialogFragment.Factory.newInstance(factory, 0, false)
                }

                this@MuseumTopActivity.createErrorDialog(R.string.message_festival_not_ready)
                    .show(supportFragmentManager, "error dialog")
            }
        }.apply {
            // The adapter gets its list and is told to redraw before it is attached to the
            // RecyclerView.
            list = items
            notifyDataSetChanged()
        }
        binding.recyclerView.adapter = adapter

        binding.buttonMuseumNotice.setOnClickListener(NoticeClickListener(3, this, summary))
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val interpolator: ScrollMetrics = ActionBarInset(this)
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so the
        // sign is flipped to get the distance scrolled. A verticalOffset of -120 becomes 120,
        // which sets both the background color and the alpha ratio.
        val offset = -verticalOffset
        val toolbarColor = interpolator.colorForScroll(offset)
        binding.toolBar.setBackgroundColor(toolbarColor)
        ToolbarAlphaController(binding.toolBar).setAlpha(interpolator.toRatio(offset.toFloat()))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home goes back, and the item still passes to super, whose result is returned.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
