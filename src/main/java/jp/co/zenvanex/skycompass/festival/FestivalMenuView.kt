/*
 * Builds a tab menu linked to a ViewPager2. The first tab is drawn by a separate content view, and
 * later tabs get custom icon-and-label views whose images follow LiveData badge states. onMeasure
 * sizes each tab from the screen width, with a floor, and shows a chevron when the tabs overflow.
 * The host context must be a ComponentActivity, because the view model and the lifecycle owner
 * both come from it.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import android.graphics.drawable.Drawable
import androidx.lifecycle.map
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.core.content.ContextCompat as DrawableLoader
import app.databinding.ImageTextBinding
import app.databinding.TabBarBinding
import app.festival.FestivalMenuBadgeFunction
import app.festival.FestivalTab
import app.festival.FestivalViewModel2
import app.festival.ReservationBadgeFunction
import app.festival.SizeProvider
import jp.co.zenvanex.skycompass.R
import app.dialog.ScreenSizes

/**
 * タブで構成される、メニューView
 */
class FestivalMenuView : FrameLayout {

    var onSelectedListener: ((Int) -> Unit)? = null

    val binding: TabBarBinding

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = TabBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tabs.apply {
            viewTreeObserver.apply {
                // Scroll and layout changes both re-run updateScrollArrow, so the chevron
                // direction stays correct after a resize or a user scroll.
                addOnScrollChangedListener {
                    updateScrollArrow()
                }
                addOnGlobalLayoutListener {
                    updateScrollArrow()
                }
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    onSelectedListener?.invoke(tab!!.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        binding.tabContent.root.setOnClickListener {
            // The separate first-tab view selects tab 0 when tapped, because the real first tab's
            // view is hidden.
            binding.tabs.getTabAt(0)?.select()
        }
    }

    private val activity: ComponentActivity
        get() = context as ComponentActivity

    val festivalViewModel: FestivalViewModel2 by activity.viewModels()

    fun statusLiveData(source: SizeProvider): LiveData<*>? {
        return when (source) {
            // Only READING and RESERVED tabs get a badge stream, mapped through a function built
            // with this view; other tabs get null.
            FestivalTab.READING -> festivalViewModel.readingState.map(FestivalMenuBadgeFunction(this))
            FestivalTab.RESERVED -> festivalViewModel.reservation.map(ReservationBadgeFunction(this))
            else -> null
        }
    }

    /**
     * タブの設定
     */
    fun setupTabs(pager: ViewPager2, tabs: List<SizeProvider>) {
        val b = binding
        // viewPagerとのリンク
        TabLayoutMediator(b.tabs, pager) { _, _ -> }.attach()

        // 現在のタブ
        tabs.getOrNull(index = 0)?.let { current ->
            b.tabContent.apply {
                setLifecycleOwner(activity)
                setIcon(DrawableLoader.getDrawable(context, current.size.iconRes))
                setIconUrlText(context.getString(current.size.labelRes))
                setIconSource(statusLiveData(current) as LiveData<Drawable>?)
            }
        }

        // 2つ目以降のタブをカスタムViewとして設定
        tabs.drop(n = 1).map { tab ->
            ImageTextBinding.inflate(LayoutInflater.from(context), null, false).apply {
                setLifecycleOwner(activity)
                setIcon(DrawableLoader.getDrawable(context, tab.size.iconRes))
                setText(context.getString(tab.size.labelRes))
                setImageSource(statusLiveData(tab) as LiveData<Drawable>?)
            }.root
        }.forEachIndexed { index, view ->
            b.tabs.getTabAt(index + 1)?.customView = view
        }

        // 先頭タブのViewは表示しない
        (b.tabs[0] as? ViewGroup)?.getChildAt(0)?.visibility = View.GONE
    }

    /**
     * スクロール矢印の向きを設定
     */
    fun updateScrollArrow() {
        val b = binding
        // Compares the right edge of the visible area with the strip's content edge; while content
        // lies beyond it, the chevron points right (scaleX 1), otherwise it is mirrored.
        val current = b.tabs.width + b.tabs.scrollX
        val edge = b.tabs[0].run { right - paddingRight }
        b.icon.scaleX = if (current < edge) 1f else -1f
    }

    /**
     * メニューの幅をメニューの個数と画面の幅から計算
     * ただし、最小幅が決まっているため
     * 最小幅が維持できない場合、シェブロンを表示しスクロールで選択する動作にする
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = ScreenSizes.getScreenSize(context) ?: return
        val b = binding
        // Counts below four are treated as four, so on a 1080-pixel screen with three tabs each
        // tab gets 270 pixels, unless the minimum width is larger.
        val available = b.tabs.tabCount.let { Math.max(it, 4) }
        val defaultWidth = size.width / available
        val preferredWidth = resources.getDimensionPixelSize(R.dimen.festival_menu_min_width)
        val width = Math.max(defaultWidth, preferredWidth)

        // 現在のタブ
        b.tabContent.root.updateLayoutParams {
            this.width = width
        }

        b.tabs.apply {
            for (i in (0 until tabCount)) {
                getTabAt(i)?.customView?.updateLayoutParams {
                    this.width = width
                }
            }

            //　タブ全体が表示幅を超えるか
            val needScroll = this[0].measuredWidth > measuredWidth
            //　スクロール可能か  スクロール可能な場合、右チェブロンを出す
            b.icon.visibility = if (needScroll) View.VISIBLE else View.GONE
            //　スクロール可能か  チェブロンを出すためにタブ末尾に隙間幅を追加
            this[0].run {
                val sw = when (needScroll) {
                    // Here width is the computed tab width, not the strip's own, so the end
                    // padding leaves one tab's width of room for the chevron.
                    true -> width
                    false -> 0
                }
                setPadding(paddingLeft, paddingTop, sw, paddingBottom)
            }
        }
    }

    companion object {
        const val INIT = 0
    }
}
