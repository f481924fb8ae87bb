/*
 * Sizes an asset image cell from the screen width according to the view type. The progress bar
 * gets the same size as the image.
 */
package ui.assetlist

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ScreenSizes
import com.unity3d.player.R.id as ViewIds
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView

/**
 * アセットリストの画像用ViewHolder
 *
 * @property image 画像
 */
class AssetImageViewHolder(
    rootView: View,
    context: Context,
    itemViewType: Int) : RecyclerView.ViewHolder(rootView) {
    val image: ProgressAssetImageView = rootView.findViewById(ViewIds.image)

    init {
        // For example, with a 1080 screen width, `margin_xl` of 32 and `margin_m` of 16: types 2,
        // 5 and 8 get 1080 − 64 = 1016, and other types get (1080 − 64 − 16) / 2 = 500. A null
        // screen size gives width 0.
        val screenSize = ScreenSizes.getScreenSize(context)
        val width = screenSize?.let { size ->
            if (itemViewType == 2 || itemViewType == 5 || itemViewType == 8) {
                size.width - context.resources.getDimension(R.dimen.margin_xl) * 2
            } else {
                (size.width - context.resources.getDimension(R.dimen.margin_xl) * 2 - context.resources.getDimension(
                    R.dimen.margin_m)) / 2
            }
        } ?: 0f
        // Types 3, 4 and 5 use 16:9, so type 5 at 1016 wide gives 571.5, truncated to 571. Other
        // types are half as tall as wide.
        val height = if (itemViewType == 3 || itemViewType == 4 || itemViewType == 5) {
            width / 16 * 9
        } else {
            width / 2
        }
        image.layoutParams = FrameLayout.LayoutParams(width.toInt(), height.toInt())
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // Gives the progress bar the image's size so that it covers the same area.
        image.progressBar.layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
    }
}
