/*
 * Shows a paged tutorial picked by the integer "type" argument, which indexes a row of drawables
 * in TUTORIAL_IMAGES. onCreateView binds the views by hand and sizes the content column from the
 * screen size and the first tutorial image's dimensions. It then loads the chosen row into the
 * pager adapter. While paging, onPageSelected moves the indicator and shows the finish button only
 * on the last page. onClick either advances a page or removes this fragment and notifies the
 * listener found in onAttach.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.databinding.ArchiveMainBinding
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler
import app.livestream.epoxy.findListener
import app.ui.TutorialPagerAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.customview.MyPager
import jp.co.zenvanex.skycompass.widget.PageIndicatorView

class HomeTutorialFragment : androidx.fragment.app.Fragment(), ViewPager.OnPageChangeListener {

    companion object {

        /**
         * The row index is the tutorial type, and an empty row gives a tutorial with no pages.
         * Layout sizing always reads TUTORIAL_IMAGES[0][0], so every type is sized by that image's
         * proportions.
         */
        val TUTORIAL_IMAGES = arrayOf(
            intArrayOf(
                R.drawable.bnr_tutorial_001,
                R.drawable.bnr_tutorial_002,
                R.drawable.bnr_tutorial_003,
                R.drawable.bnr_tutorial_012_android
            ),
            intArrayOf(R.drawable.bnr_tutorial_004),
            intArrayOf(R.drawable.bnr_tutorial_005),
            intArrayOf(R.drawable.bnr_tutorial_006),
            intArrayOf(R.drawable.bnr_tutorial_007),
            intArrayOf(R.drawable.bnr_tutorial_008),
            intArrayOf(R.drawable.bnr_tutorial_009, R.drawable.bnr_tutorial_010, R.drawable.bnr_tutorial_011),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(
                R.drawable.bnr_tutorial_photo_01,
                R.drawable.bnr_tutorial_photo_02,
                R.drawable.bnr_tutorial_photo_03,
                R.drawable.bnr_tutorial_photo_04,
                R.drawable.bnr_tutorial_photo_05
            ),
            intArrayOf(R.drawable.bnr_tutorial_photo_06),
            intArrayOf(R.drawable.bnr_tutorial_photo_07),
            intArrayOf(R.drawable.bnr_tutorial_photo_08),
            intArrayOf(R.drawable.bnr_tutorial_photo_09),
            intArrayOf(),
            intArrayOf(),
            intArrayOf(R.drawable.bnr_tutorial_share_01)
        )

    }

    // ビューバインディング
    lateinit var binding: ArchiveMainBinding

    /**
     * Called after the finish button has queued this fragment's removal.
     */
    interface OnTutorialFinishListener {
        fun onTutorialFinished()
    }

    var listener: OnTutorialFinishListener? = null
    /**
     * Copied from the arguments in onCreateView. onPageSelected reads it to find the last page.
     */
    var tutorialType = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onClick's finish branch dereferences this with !!, so the host must provide the
        // listener.
        listener = findListener(context, OnTutorialFinishListener::class.java)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is found by ID, and a missing one throws a NullPointerException
        // naming the resource. The views are then packed into ArchiveMainBinding.
        val root = inflater.inflate(R.layout.fragment_home_customize_tutorial, container, false)

        // ViewBinding生成
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val button = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.button) as Button?
            ?: throw missingView(R.id.button)
        val buttonContainer = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.button_container) as FrameLayout?
            ?: throw missingView(R.id.button_container)
        val buttonNext = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.button_next) as Button?
            ?: throw missingView(R.id.button_next)
        val rootLayout = root as FrameLayout
        val indicator = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.indicator) as PageIndicatorView?
            ?: throw missingView(R.id.indicator)
        val linearLayout = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.linearlayout) as LinearLayout?
            ?: throw missingView(R.id.linearlayout)
        val tutorialPager = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.tutorial_pager) as MyPager?
            ?: throw missingView(R.id.tutorial_pager)
        binding = ArchiveMainBinding(
            rootLayout, button, buttonContainer, buttonNext, rootLayout, indicator, linearLayout, tutorialPager
        )

        // The fragment must be created with an arguments Bundle. A missing "type" key reads as 0.
        val arguments: Bundle = this.arguments!!
        val type = arguments.getInt("type")

        val screenSize: Size = ScreenSizes.getScreenSize(requireContext()) ?: Size(0, 0)

        val resources: Resources = requireContext().resources
        // Vertical space reserved for the controls: four medium margins, four small margins, one
        // small icon and the button height.
        val menuHeight =
            resources.getDimension(R.dimen.margin_m) * 4 + resources.getDimension(R.dimen.margin_s) * 4 + resources.getDimension(R.dimen.icon_size_s) + resources.getDimension(R.dimen.button_height)

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeResource(resources, TUTORIAL_IMAGES[0][0], options)
        val imgWidth = options.outWidth
        val imgHeight = options.outHeight
        // The screen size minus an extra-large margin on each side.
        val maxPoint =
            Point(
                screenSize.width - (resources.getDimension(R.dimen.margin_xl) * 2).toInt(),
                screenSize.height - (resources.getDimension(R.dimen.margin_xl) * 2).toInt()
            )
        val sizePoint = Point(imgWidth, imgHeight)

        // Fits the image into the space left after the controls. For example, a 600x800 image with
        // maxHeight 1000 gives 750x1000 if maxPoint.x is at least 750. Otherwise width is
        // capped at maxPoint.x.
        val maxHeight = maxPoint.y - menuHeight.toInt()
        val heightBasedWidth = (maxHeight.toFloat() / sizePoint.y * sizePoint.x).toInt()
        val newSize = if (maxPoint.x >= heightBasedWidth) {
            // Multiplying before dividing keeps integer truncation to a single step: 600 * 1000 /
            // 800 = 750.
            Point(sizePoint.x * maxHeight / sizePoint.y, maxHeight)
        } else {
            Point(maxPoint.x, sizePoint.y * maxPoint.x / sizePoint.x)
        }

        // Only the width is applied, so the height is left to the layout.
        val layoutParams = binding.linearLayout.layoutParams
        layoutParams.width = newSize.x
        binding.linearLayout.layoutParams = layoutParams

        tutorialType = type
        val tutorialPagerAdapter = TutorialPagerAdapter(requireActivity())
        // A type outside the array's range throws here, because the row is indexed directly.
        for (TUTORIAL_IMAGE in TUTORIAL_IMAGES[type]) {
            tutorialPagerAdapter.images.add(TUTORIAL_IMAGE)
        }
        binding.tutorialPager.adapter = tutorialPagerAdapter

        binding.tutorialPager.addOnPageChangeListener(this)
        binding.indicator.setPageCount(binding.tutorialPager.adapter!!.count)

        binding.root.setOnTouchListener(TutorialTouchListener())
        // The finish button is visible at first only when the tutorial has exactly one page.
        // Together with hiding the indicator below, a one-page tutorial shows its end state
        // straight away.
        binding.button.visibility = if ((TUTORIAL_IMAGES[tutorialType].size - 1) != 0) View.INVISIBLE else View.VISIBLE

        if (TUTORIAL_IMAGES[tutorialType].size == 1) binding.indicator.visibility = View.GONE

        binding.buttonNext.setOnClickListener(ClickHandler(this, 23))
        binding.button.setOnClickListener(
            ClickDispatcher(
                this,
                23
            )
        )

        return root
    }

    /**
     * Routes clicks by view ID; any other view is ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            // Advances only if another page exists: with 4 pages at index 3, 4 > 4 fails and
            // nothing moves.
            R.id.button_next -> if (binding.tutorialPager.adapter!!.count > binding.tutorialPager.currentItem + 1) {
                binding.tutorialPager.currentItem = binding.tutorialPager.currentItem + 1
            }
            R.id.button -> {
                val fragmentManager = requireFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(this)
                transaction.commit()
                // commit only schedules the removal, so the fragment may still be attached when
                // the listener runs.
                listener!!.onTutorialFinished()
            }
            else -> {}
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // nothing
    }

    /**
     * The last index is the row size minus one. With 3 images, positions 0 and 1 show Next and
     * hide the finish button, and position 2 swaps them.
     */
    override fun onPageSelected(position: Int) {
        binding.indicator.setPageSelected(position)
        binding.button.visibility =
            if (position != TUTORIAL_IMAGES[tutorialType].size - 1) View.INVISIBLE else View.VISIBLE
        binding.buttonNext.visibility =
            if (position != TUTORIAL_IMAGES[tutorialType].size - 1) View.VISIBLE else View.INVISIBLE
    }

    override fun onPageScrollStateChanged(state: Int) {
        // nothing
    }
}
