/*
 * Creates a fitted ImageView for each page as the pager asks for it, and removes that view when
 * the pager drops the page.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/** Pages of a tutorial: one image each, from the drawables in [images]. */
class TutorialPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Filled by the caller with drawable ids; the page count follows its size, so after changing
     * it the pager must be told through notifyDataSetChanged.
     */
    val images = ArrayList<Int>()

    override fun getCount(): Int = images.size

    /**
     * The page object is the view itself, so identity is the whole test.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(images[position])
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
