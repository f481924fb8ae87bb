/*
 * Shows a festival group's top screen. It binds the required views, then fills the header text and
 * the festival list from a parcelable passed in the intent. Tapping a festival opens the map or
 * shows a not-ready popup. The toolbar starts fully transparent, and onOffsetChanged then sets its
 * background and alpha from the app bar's collapse offset.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import toolbar.ToolbarAlphaController
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.BaseActivity
import androidx.core.content.IntentCompat
import databinding.FesTopBinding
import app.festival.FestivalData
import app.festival.FestivalListAdapter
import app.festival.FestivalMetaInfo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import app.location.ActionBarInset
import app.location.ScrollMetrics
import app.dialog.PopupArgs
import app.types.AppUtils

class FesTopActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {

    private lateinit var binding: FesTopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 必須のViewを取得し、見つからない場合はそのIDを含めて例外とする
        val root = LayoutInflater.from(this).inflate(R.layout.activity_fes_top, null, false)
        // missingId is moved forward before each lookup, so when a lookup returns null the
        // exception names that view; it starts at app_bar because that lookup comes first.
        var missingId = R.id.app_bar
        binding = run bind@{
            val appBar = ViewBindings.findChildViewById(root, R.id.app_bar) as AppBarLayout? ?: return@bind null
            missingId = R.id.button_festival_notice
            val buttonFestivalNotice = ViewBindings.findChildViewById(root, R.id.button_festival_notice) as LinearLayout?
                    ?: return@bind null
            missingId = R.id.collapsing
            // The collapsing layout, header image and title are only checked for presence and are
            // not kept in the binding.
            ViewBindings.findChildViewById(root, R.id.collapsing) as CollapsingToolbarLayout? ?: return@bind null
            missingId = R.id.fes_group_name
            val festivalGroupName = ViewBindings.findChildViewById(root, R.id.fes_group_name) as CustomFontTextView?
                    ?: return@bind null
            missingId = R.id.headerImageView
            ViewBindings.findChildViewById(root, R.id.headerImageView) as ImageView? ?: return@bind null
            missingId = R.id.notes_button_text
            val notesButtonText = ViewBindings.findChildViewById(root, R.id.notes_button_text) as TextView? ?: return@bind null
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView? ?: return@bind null
            missingId = R.id.title
            ViewBindings.findChildViewById(root, R.id.title) as CustomFontTextView? ?: return@bind null
            missingId = R.id.tool_bar
            val toolbar = ViewBindings.findChildViewById(root, R.id.tool_bar) as Toolbar? ?: return@bind null
            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // a cast exception rather than with the missing-view message.
            FesTopBinding(root as LinearLayout, appBar, buttonFestivalNotice, festivalGroupName,
                    notesButtonText, recyclerView, toolbar)
        } ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        setContentView(binding.root)
        ActivityUtils.setupToolbar(this)
        //ツールバーを透明な状態から開始する
        val controller = ToolbarAlphaController(binding.toolbar)
        controller.setAlpha(0f)
        //現在のスクロールを監視しツールバーの背景色と透明度を切り替える
        binding.appBar.addOnOffsetChangedListener(this)
        // The screen cannot run without the "summary" extra; if it is missing or has the wrong
        // type, onCreate ends with an exception.
        val summary = IntentCompat.getParcelableExtra(intent, "summary", FestivalMetaInfo::class.java)
                ?: throw IllegalStateException("festival info is not set.")
        binding.festivalGroupName.text = summary.groupName
        binding.notesButtonText.text = summary.notesButtonText
        val festivals = summary.details.map {
            FestivalData(
                id = it.id,
                name = it.name.replace("\\n", "\n"),
                startAt = AppUtils.parseDate(it.startDate),
                endAt = AppUtils.parseDate(it.endDate),
                imageUrl = it.buttonUrl,
                enabled = it.enabled
            )
        }
        val adapter = FestivalListAdapter { festival ->
            when {
                festival.enabled -> {
                    // Enabled entries open the map with the festival id and its time range; a
                    // missing start or end date is sent as Long.MIN_VALUE or Long.MAX_VALUE, so
                    // both extras are always present.
                    val intent = Intent(this, MapActivity::class.java)
                    intent.putExtra("festival_id", festival.id)
                    intent.putExtra("festival_start_at", festival.startAt?.timeInMillis ?: Long.MIN_VALUE)
                    intent.putExtra("festival_end_at", festival.endAt?.timeInMillis ?: Long.MAX_VALUE)
                    startActivity(intent)
                }
                // Disabled entries show a popup with a single OK button instead of opening the
                // map.
                festival.enabled.not() -> ErrorPopupDialog.Factory.newInstance(PopupArgs(applicationContext).apply {
                    setMessageRes(R.string.message_festival_not_ready)
                    setButtonTitleRes(0, R.string.label_ok)
                }, 0, false).show(supportFragmentManager, "error dialog")
                else -> {
                    // do nothing
                }
            }
        }.apply {
            this.festivals = festivals
            notifyDataSetChanged()
        }
        binding.recyclerView.adapter = adapter
        binding.buttonFestivalNotice.setOnClickListener { FesNoticeActivity.start(this, summary) }
    }

    override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        val actionBar: ScrollMetrics = ActionBarInset(this)
        // verticalOffset is 0 when the bar is fully expanded and negative as it collapses, so
        // offset -120 becomes scroll 120, which then picks both the color and the alpha ratio.
        val scroll = -verticalOffset
        val color = actionBar.colorForScroll(scroll)
        binding.toolbar.setBackgroundColor(color)
        ToolbarAlphaController(binding.toolbar).setAlpha(actionBar.toRatio(scroll.toFloat()))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button acts like back, and the call still falls through to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
