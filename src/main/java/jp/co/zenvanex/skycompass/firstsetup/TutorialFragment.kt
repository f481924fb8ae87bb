/*
 * Runs a three-page tutorial in a ViewPager and, on the last page, offers the two ways to start,
 * reported to a TutorialListener found on attach. The pager adapter creates one
 * TutorialPageFragment per position from a fixed message and image pair, passed in through the
 * fragment arguments. Page changes move the indicator and swap the next button for the start
 * buttons. Each page sizes its image once after layout, so the image fits under its message within
 * the screen width.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import jp.co.zenvanex.skycompass.ServiceLocator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.databinding.FragmentFirstSetupTutorialBinding
import ui.getScreenSize

/**
 * TUTORIAL画面のフラグメント
 */
@Suppress("MagicNumber")
class TutorialFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object

    interface TutorialListener {
        fun onStartWithCode()
        fun onStartWithoutCode()
    }

    private val disposables = CompositeDisposable()
    private var listener: TutorialListener? = null
    lateinit var binding: FragmentFirstSetupTutorialBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = ServiceLocator.find(context, TutorialListener::class.java)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFirstSetupTutorialBinding.inflate(inflater, container, false)
        binding.titleTutorialPager.run {
            adapter = TutorialPagerAdapter(childFragmentManager)
            addOnPageChangeListener(this@TutorialFragment)
            // With three pages, a limit of 2 keeps every page fragment alive from any position, so
            // pages are not rebuilt and resized when swiping back.
            offscreenPageLimit = 2
        }
        // The indicator takes the adapter count, so it follows TutorialPagerAdapter.COUNT.
        binding.indicator.setPageCount(binding.titleTutorialPager.adapter!!.count)

        // ページ遷移ボタン
        binding.next.setOnClickListener(::onClick)

        // 連携ボタン
        binding.buttonStartWithCode.setOnClickListener(::onClick)
        binding.buttonStartWithoutCode.setOnClickListener(::onClick)
        return binding.root
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /* no-op. */ }

    override fun onPageSelected(position: Int) {
        binding.indicator.setPageSelected(position)

        // COUNT - 1 is 2, so only the third page shows the connection buttons and hides next.
        if (position == TutorialPagerAdapter.COUNT - 1) {
            // 最後のチュートリアルページの場合
            binding.next.visibility = View.GONE
            binding.connectionButtonContainer.visibility = View.VISIBLE
        } else {
            // それ以外
            binding.next.visibility = View.VISIBLE
            binding.connectionButtonContainer.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) { /* no-op. */ }

    fun onClick(view: View) {
        when (view.id) {
            R.id.next -> {
                val pagerAdapter = binding.titleTutorialPager.adapter!!
                // Advances only while a later page exists: with 3 pages at item 1, 3 > 2 moves to
                // item 2; at item 2, 3 > 3 fails and the click does nothing.
                if (pagerAdapter.count > binding.titleTutorialPager.currentItem + 1) {
                    binding.titleTutorialPager.currentItem++
                }
            }

            // The start buttons expect onAttach to have found a TutorialListener; with none, these
            // lines throw NullPointerException instead of ignoring the click.
            R.id.button_start_with_code -> listener!!.onStartWithCode()

            R.id.button_start_without_code -> listener!!.onStartWithoutCode()
        }
    }

    class TutorialPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        companion object {
            const val COUNT = 3
        }

        override fun getItem(position: Int): Fragment {
            val messageRes: Int
            val imageRes: Int
            // Positions 0 to 2 each map to a numbered message and banner; any other position
            // throws, so this list must stay in step with COUNT.
            when (position) {
                0 -> {
                    messageRes = R.string.message_tutorial_message1
                    imageRes = R.drawable.bnr_top_001
                }
                1 -> {
                    messageRes = R.string.message_tutorial_message2
                    imageRes = R.drawable.bnr_top_002
                }
                2 -> {
                    messageRes = R.string.message_tutorial_message3
                    imageRes = R.drawable.bnr_top_003
                }
                else ->
                    // どれにも当てはまらない場合はおかしい時なので、ちゃんとError処理
                    throw IllegalStateException("予期せぬpositionを受け取りました。 $position")
            }
            return TutorialPageFragment.TutorialPageFactory.newInstance(messageRes, imageRes)
        }

        override fun getCount(): Int {
            return COUNT
        }
    }

    /**
     * チュートリアルの各ページ
     */
    class TutorialPageFragment : Fragment() {

        private lateinit var imageView: ImageView
        private lateinit var messageView: TextView
        private lateinit var mSize: Size

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            // レイアウト設定
            val root = inflater.inflate(R.layout.fragment_first_setup_tutorial_page, container, false)

            // メッセージ設定
            messageView = root.findViewById(R.id.tutorial_message)
            // Both resource ids come from the arguments set in newInstance; a page created without
            // arguments makes requireArguments throw.
            messageView.setText(requireArguments().getInt(KEY_LAYOUT_MESSAGE))

            // 画像設定
            imageView = root.findViewById(R.id.image)
            imageView.setImageResource(requireArguments().getInt(KEY_LAYOUT_IMAGE))

            // スクリーンサイズ取得
            mSize = requireContext().getScreenSize() ?: Size(0, 0)

            // メッセージのサイズを取得
            messageView.run {
                // Measuring with unspecified width and height gives the message's unconstrained
                // height before layout; that value is captured once and later subtracted from the
                // root height.
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val messageHeght = measuredHeight

                // The image box needs the root's laid-out height, so sizing waits for the first
                // global layout and then unregisters, running once for each created view.
                root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        root.run {
                            // イメージボックスサイズを計算
                            val boxHeight = height - messageHeght
                            val boxWidth = calculateImageWidth(boxHeight)
                            val imageBoxSize = getImageBoxSize(boxHeight, boxWidth)

                            imageView.layoutParams.apply {
                                width = imageBoxSize.x
                                height = imageBoxSize.y
                            }.let(imageView::setLayoutParams)
                        }
                        // ViewTreeObserver が GlobalLayout 状態を維持し続けるのを防止する
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
            return root
        }

        /**
         * 画像の縦横比を保ったまま、高さに合わせた画像の幅を算出する。
         */
        private fun calculateImageWidth(boxHeight: Int): Int {
            // Computed in float and then truncated: a boxHeight of 600 with a drawable 300 wide
            // and 400 high gives 600 / 400 * 300 = 450; it needs the drawable set in onCreateView.
            return boxHeight.toFloat().div(imageView.drawable.intrinsicHeight)
                .times(imageView.drawable.intrinsicWidth).toInt()
        }

        private fun getImageBoxSize(boxHeight: Int, boxWidth: Int): Point {
            // Worked numbers: boxHeight 900 with boxWidth 800 and screen width 1080 gives
            // Point(800, 900); with screen width 720 it gives Point(720, 810). If the screen size
            // was unknown, width 0 sends any positive boxWidth to the second branch, giving
            // Point(0, 0).
            return if (mSize.width >= boxWidth) {
                // 高さを合わせた時にボックスが横幅に収まるならボックスの横は縦の長さの8/9倍
                Point(boxHeight.times(8) / 9, boxHeight)
            } else {
                // ボックスのサイズが横幅を超える場合は横に合わせる。
                Point(mSize.width, mSize.width.times(9) / 8)
            }
        }

        /**
         * Fragmentのファクトリクラス
         */
        companion object TutorialPageFactory {
            private const val KEY_LAYOUT_MESSAGE = "KEY_LAYOUT_MESSAGE"
            private const val KEY_LAYOUT_IMAGE = "KEY_LAYOUT_IMAGE"

            /** フラグメントの設定を作成*/
            fun newInstance(
                @StringRes messageRes: Int,
                @DrawableRes resId: Int
            ): TutorialPageFragment {
                // The resource ids go into the arguments Bundle, which the framework restores when
                // it recreates the page fragment, so each page keeps its message and image.
                return TutorialPageFragment().apply {
                    arguments = Bundle().apply {
                        putInt(KEY_LAYOUT_MESSAGE, messageRes)
                        putInt(KEY_LAYOUT_IMAGE, resId)
                    }
                }
            }
        }
    }
}
