/*
 * Shows a popup list of nine sort orders on top of PopupContentsDialog and marks the current one.
 * onCreateView rebuilds sortItems from sortLabelIds, one SlotRecord per label with its index as
 * position, and sets visible only on the entry at sortState's position. It then puts a copy of
 * that list into a new ListView through SortListAdapter. Item clicks go to
 * SelectCharaItemClickListener with this dialog, and onStart closes the dialog when sortListener
 * is unset.
 */
package jp.co.zenvanex.skycompass.alravio

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.dialog.PopupContentsDialog
import app.alravio.callbacks.SelectCharaItemClickListener
import app.alravio.callbacks.SlotRecord
import app.alravio.callbacks.SortListAdapter
import jp.co.zenvanex.skycompass.R

/**
 * 並び替えダイアログ
 */
class SortDialog : PopupContentsDialog() {

    interface OnSortListener {
    }

    var sortListener: OnSortListener? = null
    lateinit var listView: ListView
    /**
     * Its position selects the marked row and must be from 0 to 8; a value outside that range
     * throws IndexOutOfBoundsException during onCreateView.
     */
    var sortState: SlotRecord? = null
    val sortItems: ArrayList<SlotRecord> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = super.onCreateView(inflater, container, savedInstanceState)

        // Clearing first keeps a recreated view from appending a second set of nine entries.
        sortItems.clear()
        sortItems.addAll(sortLabelIds.mapIndexed {
            index, labelId ->
            SlotRecord().apply {
                position = index
                label = getString(labelId)
                visible = false
            }
        })
        // For example, position 3 marks the fourth label; a null sortState marks the first.
        sortItems[sortState?.position ?: 0].visible = true

        // リストビュー
        listView = ListView(context)
        listView.onItemClickListener = SelectCharaItemClickListener(this)
        // The adapter gets its own list, so later adds or removals on sortItems do not reach it,
        // but both lists share the same SlotRecord objects.
        listView.adapter = SortListAdapter(requireContext(), ArrayList(sortItems))
        contentsView!!.addView(listView)
        titleView!!.text = getString(R.string.text_sort)

        // ダイアログを拡大表示
        val animator = ObjectAnimator.ofPropertyValuesHolder(
                dialog?.window?.findViewById<View>(R.id.popup_dialog),
                PropertyValuesHolder.ofFloat("translationX", 0f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )
        animator.duration = 300
        animator.start()

        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // The listener is not restored after the framework recreates the dialog, so a recreated
        // dialog closes here.
        if (sortListener == null) {
            dismissAllowingStateLoss()
        }
    }

    companion object {

        /**
         * The order sets each entry's position: sort_list_1 becomes position 0, and so on up to 8.
         */
        private val sortLabelIds = intArrayOf(
                R.string.sort_list_1,
                R.string.sort_list_2,
                R.string.sort_list_3,
                R.string.sort_list_4,
                R.string.sort_list_5,
                R.string.sort_list_6,
                R.string.sort_list_7,
                R.string.sort_list_8,
                R.string.sort_list_9
        )
    }
}
