/*
 * Inflates an AssetImageView and a ProgressBar into this FrameLayout and installs
 * AssetProgressHider as the image view's load listener, so load callbacks reach it. setImagePath
 * shows the bar for non-blank paths and forwards the path to the image view.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.scan.LayoutListener
import jp.co.zenvanex.skycompass.R

class AssetProgressImageView : FrameLayout {

    companion object {
        const val defaultFlag = 0
    }

    var progressBar: ProgressBar? = null
    var imageView: AssetImageView? = null
        private set

    /**
     * Only construction with attributes is offered. Attribute index 0 picks the layout: 5 selects
     * the variant with a parent view and registers a global layout listener on it, and any other
     * value, including the default 0, uses the plain layout. Both layouts must contain image_asset
     * and progress_bar, or the casts throw.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutListener = LayoutListener(this, 1)
        val a = context.obtainStyledAttributes(attrs, R.styleable.AssetProgressImageView)
        val viewId = a.getInteger(0, 0)
        val view = if (viewId == 5) {
            View.inflate(context, R.layout.widget_asset_progress_image_with_parent_view, this).also {
                it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        } else {
            View.inflate(context, R.layout.widget_asset_progress_image_view, this)
        }
        this.imageView = view.findViewById<View>(R.id.image_asset) as AssetImageView
        this.progressBar = view.findViewById<View>(R.id.progress_bar) as ProgressBar
        this.imageView?.listener = AssetProgressHider(this)

        a?.recycle()
    }

    fun setImagePath(path: String?) {
        // The bar is shown only for a non-blank path; a blank path starts no load, so no image callback follows.
        this.progressBar?.visibility = if (path.isNullOrBlank()) View.GONE else View.VISIBLE
        this.imageView?.imagePath = path
    }
}
