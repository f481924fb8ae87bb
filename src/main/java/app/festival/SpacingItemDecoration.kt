/*
 * Adds the same right and bottom gap to every item in a `RecyclerView`. Left and top insets are
 * not set.
 */
package app.festival

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.R

/**
 * アイテムの間隔設定
 */
class SpacingItemDecoration constructor(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The dimensions are read from resources on every call, so they always follow the current
     * configuration.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // `margin_m` is the gap to the right of each item.
        outRect.right = context.resources.getDimensionPixelSize(R.dimen.margin_m)
        // `margin_l` is the gap below each item.
        outRect.bottom = context.resources.getDimensionPixelSize(R.dimen.margin_l)
    }
}
