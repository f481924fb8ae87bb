/*
 * Builds a dialog for choosing goods refine conditions. Each RefineResponse in the arguments
 * becomes a heading row with its title, followed by one GoodsRefineSelectItem per choice; a choice
 * is marked selected when the "selected_list" argument already holds its key and id. The flat
 * refineItems list feeds GoodsRefineAdapter, and a two-column grid gives headings the full width.
 * An item decoration adds space above every heading except the first and draws a divider line
 * there.
 */
package app.festival

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBinding2 as ListBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse
import kotlin.math.roundToInt

/**
 * グッズの絞り込み条件を選択するダイアログ
 */
class GoodsRefineDialog : DialogFragment() {

    /**
     * A mixed list of heading titles and GoodsRefineSelectItem rows, assigned in onCreateDialog;
     * reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var refineItems: List<Any>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: ListBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_goods_refine,
                null,
                false)
        binding.setItems(this)

        @Suppress("UNCHECKED_CAST")
        val selectList = requireArguments().getSerializable("selected_list") as? HashMap<String, String> ?: HashMap()
        val selectItemList = selectList.mapValues { entry ->
            entry.value.split(",").map {
                // Every piece must parse as an Int or toInt throws NumberFormatException; for
                // example "3,7" becomes [3, 7].
                it.toInt()
            }
        }
        // If the category list is missing, error() throws IllegalStateException.
        val refineList = requireArguments().getParcelableArrayList<GetFestivalGoodsResponse.RefineResponse>("category_id") ?: throw error(
                "キー指定を間違えているかもしれません。")

        // For example, a response titled A with choices 1 and 2 becomes [A, item1, item2], and the
        // two flattens join all responses into one row list. Null choices leave only the heading.
        refineItems = refineList.map { listItem ->
            listOf<List<Any>>(
                    listOf(listItem.title),
                    listItem.choices?.map { response ->
                        val key = listItem.key
                        val value = response.id
                        // Selected only when selectItemList has this refine key and its id list
                        // contains this choice's id.
                        val checked = selectItemList.any { it.key == key && it.value.contains(value) }
                        GoodsRefineSelectItem(refineKey = listItem.key, refineTitle = listItem.title, category = response.id, title = response.name, isSelected = checked)
                    } ?: listOf()
            )
        }.flatten().flatten()

        val adapter = GoodsRefineAdapter().apply {
            items = refineItems
            notifyDataSetChanged()
        }
        binding.recyclerView.apply {
            setAdapter(adapter)
            val layoutManager = GridLayoutManager(
                    context,
                    2).apply {
                isAutoMeasureEnabled = false
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // View type 0 is treated as a heading and spans both columns; every other row
                    // takes one of the two.
                    override fun getSpanSize(position: Int): Int {
                        // 見出し行は1行全体を使う
                        return if (((binding.recyclerView.adapter as GoodsRefineAdapter).getItemViewType(position) == 0)) spanCount else 1
                    }
                }
            }
            setLayoutManager(layoutManager)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Base spacing in whole pixels, taken from margin_m.
                private val lineWidth = this@GoodsRefineDialog.resources.getDimension(R.dimen.margin_m).roundToInt()
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildLayoutPosition(view)
                    // The first row gets no offset, and a view without a layout position (-1) is
                    // skipped.
                    if (position <= 0) return
                    @Suppress("NAME_SHADOWING") val layoutManager = parent.layoutManager ?: return

                    if (layoutManager.getItemViewType(view) == 0) {
                        // Headings get twice the margin above them, and onDraw places the divider
                        // inside this gap.
                        outRect.top = lineWidth * 2
                    }
                }

                override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    canvas.save()

                    val top: Int
                    val left: Int
                    val right: Int
                    val bottom: Int

                    // With clipToPadding the lines stay inside the padded area; without it they
                    // span the full width. top and bottom are set only in this branch, and the
                    // loop below declares its own.
                    if (parent.clipToPadding) {
                        left = parent.paddingLeft
                        right = parent.width - parent.paddingRight
                        top = parent.paddingTop
                        bottom = parent.height - parent.paddingBottom
                        canvas.clipRect(left, top, right, bottom)
                    } else {
                        left = 0
                        right = parent.width
                    }

                    val drawable = ContextCompat.getDrawable(parent.context, R.color.dialog_line)
                    val lineWidth = lineWidth
                    val mBounds = Rect()
                    val childCount = parent.childCount
                    // One density-independent pixel in pixels, used as the line thickness.
                    val paddingWidth =
                            1 * this@GoodsRefineDialog.resources.displayMetrics.density

                    // 先頭以外の見出し行の上に区切り線を描く
                    val positionList = (1 until (parent.adapter?.itemCount ?: 0))
                            .filter {
                                parent.adapter?.getItemViewType(it) == 0
                            }
                    positionList.forEach {
                        // Positions that have no bound view on screen return null and are skipped.
                        val childView = parent.findViewHolderForAdapterPosition(it)?.itemView
                        if (childView != null) {
                            parent.getDecoratedBoundsWithMargins(childView, mBounds)
                            val transY = Math.round(childView.translationY)
                            // Adding translationY lets the line follow item animations. Example:
                            // decorated top 200, translation 0, lineWidth 16 and density 3 give a
                            // line from 213 to 216, inside the 32-pixel gap above the heading.
                            val bottom = mBounds.top + transY + lineWidth
                            val top = bottom - paddingWidth.roundToInt()
                            drawable?.apply {
                                setBounds(left, top, right, bottom)
                                draw(canvas)
                            }
                        }
                    }
                    canvas.restore()
                }
            })
        }
        return AlertDialog.Builder(activity).setView(binding.root).setCancelable(true).create()
    }
}
