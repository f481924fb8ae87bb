package app.ui.layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import app.click.PopupLayoutHolder
import app.click.ReflowRunnable
import app.click.SheetAdjustRunnable
import c0.m_2
import jp.co.zenvanex.skycompass.alravio.AlraVioMainActivity

class LayoutChangeListener(
    val target: Any,
    val mode: Int
) : View.OnLayoutChangeListener {

    /**
     * mode picks the target's type: 0 is PreviewView, 1 is PopupLayoutHolder, any other value is
     * AlraVioMainActivity. A mismatched target throws ClassCastException.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (mode) {
            0 -> {
                val previewView = target as PreviewView
                // Only a change in width or height counts; moving the view at the same size does
                // nothing.
                val isSizeChanged = (right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)
                if (isSizeChanged) {
                    previewView.a()
                    m_2.a()
                    previewView.viewPort
                }
            }

            1 -> {
                val popup = target as PopupLayoutHolder
                val root = popup.root
                val contentWidth = root.width - root.paddingLeft - root.paddingRight
                val contentHeight = root.height - root.paddingBottom - root.paddingTop

                val header = popup.header
                // Header width without its horizontal padding; with no header, nothing is
                // subtracted.
                val headerIntrinsic = PopupLayoutHolder.measureWidth(header) - if (header != null) header.paddingLeft + header.paddingRight else 0

                val headerHeightMargin = if (header != null) {
                    var h = header.height
                    val lp = header.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        h += lp.topMargin + lp.bottomMargin
                    }
                    h
                } else 0

                val headerVerticalPadding = if (header != null) header.paddingTop + header.paddingBottom else 0
                // Header height including its margins but excluding its vertical padding.
                val headerContentHeight = headerHeightMargin - headerVerticalPadding

                val leftWidth = PopupLayoutHolder.measureWidth(popup.left)
                val rightWidth = PopupLayoutHolder.measureWidth(popup.right)
                // The wider of the header and the two side columns together. For example, header
                // 300 against 120 + 200 gives 320.
                val columnsIntrinsic = maxOf(headerIntrinsic, leftWidth + rightWidth)

                val footer = popup.footer
                val footerHeightMargin = if (footer != null) {
                    var h = footer.height
                    val lp = footer.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        h += lp.topMargin + lp.bottomMargin
                    }
                    h
                } else 0

                // Compact when the content width cannot exceed the columns, or the height cannot
                // exceed the header plus twice the footer. Equality also counts as compact.
                val shouldUseCompactLayout = contentWidth <= columnsIntrinsic || contentHeight <= headerContentHeight + footerHeightMargin * 2
                // A reflow is posted only when compact flips, so repeated layouts in the same
                // state queue nothing.
                if (popup.compact != shouldUseCompactLayout) {
                    popup.compact = shouldUseCompactLayout
                    view.post(ReflowRunnable(popup, 2))
                }

                val widthChanged = (right - left) != (oldRight - oldLeft)
                // The sheet is adjusted only in the non-compact layout, and only after a width
                // change.
                if (!popup.compact) {
                    if (widthChanged) {
                        view.post(SheetAdjustRunnable(popup, 1))
                    }
                }
            }

            else -> {
                val activity = target as AlraVioMainActivity
                val width = activity.binding.menuView.width
                // The floating area spans the menu's width, from y 0 down to this view's new top.
                val floatingArea = Rect(0, 0, width, top)
                activity.binding.menuView.setMenuFloatingArea(floatingArea)
            }
        }
    }
}
