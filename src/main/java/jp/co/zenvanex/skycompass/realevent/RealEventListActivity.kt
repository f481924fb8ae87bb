/*
 * Shows one real event passed in the launching intent: a collapsing header with its banner, a
 * single-item list, and a notes button that opens the event's notes URL. The activity throws if
 * that extra is absent. As the app bar scrolls, onOffsetChanged recomputes the toolbar's
 * background color and alpha from the scroll distance, starting from a fully transparent toolbar.
 */
package jp.co.zenvanex.skycompass.realevent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import databinding.ActivityRealEventListBinding
import jp.co.zenvanex.skycompass.R
import app.realevent.festival.BitmapHolder
import app.realevent.festival.RealEventClickHandler
import app.realevent.festival.RealEventInfo
import app.realevent.festival.RealEventListAdapter
import app.location.ActionBarInset
import app.location.ScrollMetrics
import toolbar.ToolbarAlphaController
import androidx.core.content.IntentCompat

class RealEventListActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {
    lateinit var binding : ActivityRealEventListBinding

    companion object {
        const val ZERO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRealEventListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val listInfo: RealEventInfo? =
                IntentCompat.getParcelableExtra(intent, "real_event_list_info", RealEventInfo::class.java)
        if (listInfo != null) {
            binding.groupName.setText(listInfo.groupName)
            binding.notesButtonText.text = listInfo.notesButtonText

            ActivityUtils.setupToolbar(this)
            ToolbarAlphaController(binding.toolBar).apply { setAlpha(0f); applyAlpha() }
            // オフセット処理
            binding.appBar.addOnOffsetChangedListener(this)

            // ヘッダー画像の登録
            binding.title.text = listInfo.bannerText
            title = listInfo.bannerText

            // BitmapHolder.instance is created lazily and shared, so a bitmap already stored in it
            // can be shown directly.
            var holder : BitmapHolder? = BitmapHolder.instance
            if (holder == null) {
                holder = BitmapHolder()
                BitmapHolder.instance = holder
            }
            val bitmap = holder.bitmap
            // The stored bitmap is used only on a fresh start. After recreation, or when no bitmap
            // is held, the plain image view is hidden and the banner loads from its URL instead.
            if (savedInstanceState == null && bitmap != null) {
                binding.headerImageView.setImageBitmap(bitmap)
            } else {
                binding.headerImageView.visibility = View.GONE
                binding.headerAssetImageView.visibility = View.VISIBLE
                binding.headerAssetImageView.imagePath = listInfo.bannerImageUrl
            }

            // リストの処理
            val list = arrayListOf(listInfo)

            // RecyclerViewを登録
            binding.recyclerView.adapter = RealEventListAdapter(RealEventClickHandler(this)).apply {
                items = list
                notifyDataSetChanged()
            }

            binding.buttonNotice.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(listInfo.notesUrl)))
            }
        } else {
            throw IllegalStateException("real event info is not set.")
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val metrics : ScrollMetrics = ActionBarInset(this)
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // negating gives a growing scroll distance; for example, -120 becomes 120.
        val offset = -verticalOffset
        val color = metrics.colorForScroll(offset)

        binding.toolBar.setBackgroundColor(color)

        // A new controller is built on each call, and the alpha is recomputed from the offset each
        // time rather than kept between calls.
        val alphaController = ToolbarAlphaController(binding.toolBar)
        alphaController.setAlpha(metrics.toRatio(offset.toFloat()))
        alphaController.applyAlpha()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home triggers back navigation, but the result of super is still returned for every item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
