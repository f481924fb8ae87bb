/*
 * Pages through a list of asset image paths, creating one AssetImageView per page in the dialog's
 * context and removing it when the pager discards that page.
 */
package app.festival

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import jp.co.zenvanex.skycompass.widget.AssetImageView

internal class ImagePagerAdapter(private val imagePaths: List<String>, private val host: AttractionDetailDialog) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = object : AssetImageView(host.requireContext()) {
            // The path is set only once the view is attached to a window, and again on each
            // re-attach.
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                imagePath = imagePaths[position]
            }
        }
        view.adjustViewBounds = true
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(view, -1, -2)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imagePaths.size
    }
}
