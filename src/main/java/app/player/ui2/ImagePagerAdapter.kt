/*
 * Feeds the preview activity's image list to a ViewPager, one scrollable image page per entry.
 * instantiateItem inflates a page, binds the image URL and two click handlers, adds the page to
 * the container and returns the view itself as its key. isViewFromObject and destroyItem both rely
 * on that identity.
 */
package app.player.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.click.ClickDispatcher2
import app.festival.ClickDispatcher
import androidx.viewpager.widget.PagerAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.player.activity.playlist.ImagePreviewActivity
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * There is one page per entry of activity.items. That list must be non-null whenever the pager
 * asks for the count or for an item.
 */
class ImagePagerAdapter(val activity: ImagePreviewActivity) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getCount(): Int = activity.items!!.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = activity.items!![position]

        // The page is inflated with no parent, so it gets its layout params only when addView
        // attaches it below.
        @SuppressLint("InflateParams") val scrollView =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            .run { this as LayoutInflater }
            .inflate(R.layout.view_preview, null) as NestedScrollView
        // Stretches the content to at least the page height, so a short image still fills the
        // page.
        scrollView.isFillViewport = true

        val imageView = scrollView.findViewById<View>(R.id.image) as AssetImageView
        imageView.imagePath = image.imageUrl
        imageView.setOnClickListener(ClickDispatcher(5, activity, image))
        imageView.errorImageAspectRatio = 1.0f
        imageView.isErrorImageFitMinimumEdgeForAspectRatio = true

        val background = scrollView.findViewById<View>(R.id.background)
        background.setOnClickListener(
            ClickDispatcher2(activity, 26)
        )

        // The page must be in the container before it is returned, as PagerAdapter expects.
        container.addView(scrollView)
        return scrollView
    }
}
