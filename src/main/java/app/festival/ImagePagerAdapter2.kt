/*
 * Pages through a list of image paths for a GoodsDetailDialog. Each page is a new PagerImageView
 * that remembers its position. It is added to the container as a square sized from
 * goods_detail_image_size and gets a long-click listener built from the list and that position.
 * The view itself is the page key, so isViewFromObject is an identity check and destroyItem
 * removes that same view.
 */
package app.festival

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

class ImagePagerAdapter2(
    val images: List<String>, val fragment: GoodsDetailDialog
) : PagerAdapter() {

    // Image view that loads the image at `index` once it is attached to a window.
    class PagerImageView(
        private val index: Int, context: Context, private val images: List<String>
    ) : AssetImageView(context) {
        /**
         * The path is assigned only when the view is attached, so a page that is never attached
         * loads nothing, and each reattach assigns the same path again.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            this.imagePath = this.images[this.index]
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return this.images.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // requireContext throws IllegalStateException if the dialog fragment is not attached when
        // a page is created.
        val imageView = PagerImageView(position, this.fragment.requireContext(), images)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        container.addView(
            imageView,
            this.fragment.resources.getDimensionPixelSize(R.dimen.goods_detail_image_size),
            this.fragment.resources.getDimensionPixelSize(R.dimen.goods_detail_image_size)
        )
        imageView.setOnLongClickListener(ImageLongClickListener(this.images, position, this.fragment))
        return imageView
    }
}
