/*
 * Displays an image fetched by asset path and places it over its parent according to a PlacedItem.
 * imagePath hands a resolved asset URL to imageLoader, showBitmap shows a result and emits on
 * loadCompleteSubject, and every layout pass reapplies the item's placement using current measured
 * sizes.
 */
package jp.co.zenvanex.skycompass.home

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

import io.reactivex.rxjava3.subjects.PublishSubject

import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.widget.AssetImageView

import r7.HomeImageCallback

import app.alravio.callbacks.AssetCacheProvider

open class HomeCustomImageView : AssetImageView {

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var item: PlacedItem? = null
    /**
     * Emits this view on every showBitmap call, even with a null bitmap, so subscribers learn the
     * load ended either way.
     */
    val loadCompleteSubject: PublishSubject<View> = PublishSubject.create()

    init {
        adjustViewBounds = true
    }

    @JvmField
    val imageLoader: AssetCacheProvider = AssetCacheProvider(context).apply {
        callback = HomeImageCallback(this@HomeCustomImageView)
    }

    override var imagePath: String?
        get() = super.imagePath
        set(path) {
            // A null path is ignored, and the path is never passed to the base setter, so the
            // getter keeps returning the base class value.
            if (path != null) {
                imageLoader.loadUri(imageLoader.assetResolver.getAssetUrl(path))
            }
        }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    open fun showBitmap(bitmap: Bitmap?) {
        bitmap?.run { this@HomeCustomImageView.setImageBitmap(bitmap) }
        loadCompleteSubject.onNext(this@HomeCustomImageView)
    }

    open fun setLayout(layout: PlacedItem) {
        this.item = layout
        applyLayout()
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyLayout()
    }

    fun applyLayout() {
        val item = item ?: return
        // Needs an attached parent, since the cast fails on null; the parent's measured size is
        // the reference for percentages.
        val parentWidth = (parent as View).measuredWidth
        val parentHeight = (parent as View).measuredHeight
        // E.g. positionX 50 in a 1000 px wide parent with a 200 px wide view gives x = 500 - 100 =
        // 400.
        if (item.flipped) {
            // Position is given in percent of the parent and marks the view's centre
            x = item.positionX * parentWidth / 100f -
                    measuredWidth / 2f
            y = item.positionY * parentHeight / 100f -
                    measuredHeight / 2f
        } else {
            // Otherwise the positions are used directly as pixel coordinates of the view's left
            // and top edges.
            x = item.positionX
            y = item.positionY
        }
        // Scaling pivots on the view's pivot point, so it does not change the x and y just set.
        scaleX = item.scale
        scaleY = item.scale
    }
}
