/*
 * Drives a fixed row of 10 dots when there are more than 10 pages. Each page position is mapped to
 * an index among those dots, the superclass highlights that index, and the dots at one or both
 * ends are shrunk to hint that more pages lie beyond them. setPageCount builds the dots and resets
 * the mapping, setPageSelected moves the mapping, and adjustSpacing narrows the gaps to fit the
 * width. Each mapping step depends on the previous call through lastPosition, dotOffset and
 * dotScales, and these values are carried across saved state.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.math.roundToInt

/**
 * グッズ用のPageIndicatorView
 *
 *  ページ数が10以下であれば通常通り表示
 *  ページが10より多い場合は常にドットを10個固定で表示し、端のドットを小さくして表示する。
 */
class GoodsPageIndicatorView(context: Context, attrs: AttributeSet) : PageIndicatorView(context, attrs) {
    /**
     * Total number of pages. It can differ from childCount: with more than 10 pages there are
     * always exactly 10 children.
     */
    private var pageCount = 0
    /**
     * Page count read back from saved state. While it is non-zero, it replaces any different count
     * passed to setPageCount.
     */
    private var previousPageCount = 0
    private var lastPosition = 0
    /**
     * Index of the highlighted dot among the children. lastPosition, by contrast, is a page index.
     */
    private var dotOffset = 0
    /**
     * The first flag is the left end and the second the right end. A value of 1 shrinks the two
     * outermost dots on that side.
     */
    private var dotScales: Pair<Int, Int> = Pair(0, 0)

    override fun setPageSelected(position: Int) {
        setPageSelectedNonAnimation(position)
    }

    private fun setPageSelectedNonAnimation(position: Int) {
        var scale = dotScales
        // With up to 10 pages, each page has its own dot, and the stored dotScales is reused
        // unchanged.
        if (pageCount <= 10) {
            dotOffset = position
            lastPosition = dotOffset
        } else {
            when {
                (dotOffset >= 7 && pageCount - position - 1 >= 2 && lastPosition + 1 == position) -> {
                    dotOffset = 7
                    scale = if (lastPosition - 7 + 1 >= 2) {
                        Pair(1, 1)
                    } else {
                        Pair(0, 1)
                    }
                }
                (dotOffset <= 2 && lastPosition - dotOffset + 1 >= 2 && lastPosition - 1 == position) -> {
                    dotOffset = 2
                    scale = if (pageCount - position - 1 >= 2) {
                        Pair(1, 1)
                    } else {
                        Pair(1, 0)
                    }
                }
                (lastPosition + 1 == position) -> {
                    dotOffset++
                }
                (lastPosition - 1 == position) -> {
                    if (dotOffset != 0) {
                        dotOffset--
                    }
                }
                (lastPosition != position) -> {
                    dotOffset = if (position < 7) {
                        position
                    } else if (pageCount - position - 1 < 2) {
                        childCount - (pageCount - position)
                    } else {
                        7
                    }
                    scale = if (position - 7 >= 2) Pair(1, 1) else Pair(0, 1)
                }
            }
            // Near either end, the end-based rule overrides the branches above: dot 0 or 1 shrinks
            // only the right end, and the last two dots shrink only the left end.
            if (dotOffset <= 1) {
                scale = Pair(0, 1)
            } else if (dotOffset >= this.childCount - 2) {
                scale = Pair(1, 0)
            }
            lastPosition = position
        }

        super.setPageSelected(dotOffset)
        // In a 10-dot row the middle child is never one of the two outermost dots on either side,
        // so its params serve as the full dot size.
        val checkView = getChildAt(childCount / 2)
        val currentParams = checkView.layoutParams
        val leftPair = scale.first
        val rightPair = scale.second
        // Shrunk outer dots become 30% and the next ones in become 60% of the full size, rounded;
        // a 20px dot gives 6px and 12px. Every branch rewrites all children, so a dot that was
        // shrunk earlier returns to full size.
        if (leftPair == 0 && rightPair == 0) {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                val params = child.layoutParams as LinearLayout.LayoutParams
                params.height = currentParams.height
                params.width = currentParams.width
                child.layoutParams = params
            }
        } else if (leftPair == 1 && rightPair == 0) {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                val params = child.layoutParams as LinearLayout.LayoutParams
                val width: Int
                val height: Int
                if (it == 0) {
                    width = (currentParams.width * 0.3).roundToInt()
                    height = (currentParams.height * 0.3).roundToInt()
                } else if (it == 1) {
                    width = (currentParams.width * 0.6).roundToInt()
                    height = (currentParams.height * 0.6).roundToInt()
                } else {
                    width = currentParams.width
                    height = currentParams.height
                }
                params.height = height
                params.width = width
                child.layoutParams = params
            }
        } else if (leftPair == 0 && rightPair == 1) {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                val params = child.layoutParams as LinearLayout.LayoutParams
                val width: Int
                val height: Int
                if (it == childCount - 1) {
                    width = (currentParams.width * 0.3).roundToInt()
                    height = (currentParams.height * 0.3).roundToInt()
                } else if (it == childCount - 2) {
                    width = (currentParams.width * 0.6).roundToInt()
                    height = (currentParams.height * 0.6).roundToInt()
                } else {
                    width = currentParams.width
                    height = currentParams.height
                }
                params.height = height
                params.width = width
                child.layoutParams = params
            }
        } else if (leftPair == 1 && rightPair == 1) {
            (0 until childCount).forEach {
                val child = getChildAt(it)
                val params = child.layoutParams as LinearLayout.LayoutParams
                val width: Int
                val height: Int
                if (it == childCount - 1 || it == 0) {
                    width = (currentParams.width * 0.3).roundToInt()
                    height = (currentParams.height * 0.3).roundToInt()
                } else if (it == childCount - 2 || it == 1) {
                    width = (currentParams.width * 0.6).roundToInt()
                    height = (currentParams.height * 0.6).roundToInt()
                } else {
                    width = currentParams.width
                    height = currentParams.height
                }
                params.height = height
                params.width = width
                child.layoutParams = params
            }
        }
        // Stored so that the next call, including the path for 10 pages or fewer, starts from this
        // result.
        this.dotScales = scale

    }

    /**
     * Counts the dots and the gaps between them, capped at 10 and 9. When the dots at dotSize plus
     * the gaps at maxMargin exceed availableWidth, the excess is taken evenly from each gap,
     * floored at 0, and applied as the left margin of every dot except the first. Example: 10 dots
     * of 20 with maxMargin 16 need 344; at 300, the 44 excess gives 16-4.89, truncated to 11. When
     * everything fits, the existing margins are left as they are.
     */
    override fun adjustSpacing(availableWidth: Int) {
        val count = childCount
        if (count < 2) {
            return
        }
        val dotCount = if (10 < count) {
            9
        } else {
            count - 1
        }
        val actualMarginCount = if (10 < count) {
            10
        } else {
            count
        }
        val minWidth = dotSize * actualMarginCount + maxMargin * dotCount
        if (minWidth > availableWidth) {
            val reduceWidth = minWidth - availableWidth
            val margin = (maxMargin - reduceWidth / dotCount.toFloat()).toInt()
            (1 until actualMarginCount).forEach { i ->
                val child = getChildAt(i)
                val params = child.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    if (margin < 0) {
                        0
                    } else {
                        margin
                    }, params.topMargin, params.rightMargin, params.bottomMargin
                )
                child.layoutParams = params
            }
        }
    }

    override fun setPageCount(count: Int) {
        pageCount = count
        // A restored count that differs takes the place of the new one, but the dots below are
        // still built from count.
        if (previousPageCount != 0 && previousPageCount != count) {
            pageCount = previousPageCount
        }
        removeAllViews()
        // With more than 10 pages, exactly 10 dots are built, the first without a left margin, and
        // the mapping restarts at page 0.
        if (count > 10) {
            addView(createDot(), LinearLayout.LayoutParams(dotSize, dotSize))
            (0 until 9).forEach {
                val view = createDot()
                val layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
                layoutParams.setMargins(maxMargin, 0, 0, 0)
                addView(view, layoutParams)
            }
            dotOffset = 0
            lastPosition = 0
            setPageSelected(0)
        } else {
            super.setPageCount(count)
        }
    }

    /**
     * Adds the page count and the last page position to the superclass bundle, so a restore can
     * rebuild the mapping.
     */
    override fun onSaveInstanceState(): Bundle {
        val bundle = super.onSaveInstanceState()
        bundle.putInt("STATE_GOODS_PAGE_COUNT", pageCount)
        bundle.putInt("STATE_GOODS_PAGE_POSITION", lastPosition)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the Bundle produced by onSaveInstanceState. dotOffset comes from the
        // STATE_SELECTED_PAGE entry, which this class does not write itself. These fields are set
        // before the superclass restore runs.
        val bundle = state as Bundle
        lastPosition = bundle.getInt("STATE_GOODS_PAGE_POSITION")
        previousPageCount = bundle.getInt("STATE_GOODS_PAGE_COUNT")
        dotOffset = bundle.getInt("STATE_SELECTED_PAGE")
        super.onRestoreInstanceState(state)
    }

}
