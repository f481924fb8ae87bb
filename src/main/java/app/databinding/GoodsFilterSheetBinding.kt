/*
 * Binds a filter sheet, a list with two buttons, to a GoodsRefineDialog. setItems stores the
 * dialog and requests a rebind; executeBindings then creates one dismiss and one apply listener
 * the first time, points both at the current dialog and attaches them to the two buttons. Applying
 * groups the selected refine items by key into comma-joined values, stores them on the parent
 * GoodsListFragment's applied filter, reloads the goods with that filter and closes the sheet.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.festival.GoodsListFragment
import app.festival.GoodsRefineDialog
import app.festival.GoodsRefineSelectItem
import jp.co.zenvanex.skycompass.R

class GoodsFilterSheetBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListBinding2(
    bindingComponent, root,
    bindings[3] as RecyclerView
) {

    companion object {
        /**
         * Only the recycler view is found by id, into slot 3; slots 0 to 2 come from tagged views.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.recycler_view, 3)
        }
    }

    /**
     * Kept across passes so each rebind reuses the same listener objects and only swaps the dialog
     * they act on.
     */
    var mSheetDismissAndroidViewViewOnClickListener: OnClickListenerImpl? = null
    var mSheetApplyAndroidViewViewOnClickListener: OnClickListenerImpl1? = null

    /* flag mapping
        flag 0 (0x1L): sheet
        flag 1 (0x2L): null
    flag mapping end*/
    var mDirtyFlags = -1L
    /**
     * mboundView1 receives the dismiss listener and mboundView2 the apply listener.
     */
    val mboundView1: Button
    val mboundView2: Button

    /**
     * Four slots: root layout, two buttons and the recycler view.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds)
    )

    init {
        (bindings[0] as LinearLayout).setTag(null)
        mboundView1 = bindings[1] as Button
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as Button
        mboundView2.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x2 lies inside the only mask used, 0x3, so the next pass rebinds the buttons even
            // before a dialog is set.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Only id 21 is accepted and goes to setItems; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (21 == variableId) {
            setItems(variable as GoodsRefineDialog?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setItems(Sheet: GoodsRefineDialog?) {
        refineDialog = Sheet
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Nothing is observed here, so no field change ever triggers a rebind.
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val sheet = refineDialog
        var sheetDismissAndroidViewViewOnClickListener: OnClickListenerImpl? = null
        var sheetApplyAndroidViewViewOnClickListener: OnClickListenerImpl1? = null

        // With a null sheet both locals stay null and the next block clears the buttons'
        // listeners; example: invalidateAll before setItems gives flags 0x2, the sheet is null,
        // and both buttons get a null listener.
        if ((dirtyFlags and 0x3L) != 0L && sheet != null) {
            // listeners are reused and only rebound to the current sheet
            sheetApplyAndroidViewViewOnClickListener = mSheetApplyAndroidViewViewOnClickListener
            if (sheetApplyAndroidViewViewOnClickListener == null) {
                sheetApplyAndroidViewViewOnClickListener = OnClickListenerImpl1()
                mSheetApplyAndroidViewViewOnClickListener = sheetApplyAndroidViewViewOnClickListener
            }
            sheetApplyAndroidViewViewOnClickListener.value = sheet
            sheetDismissAndroidViewViewOnClickListener = mSheetDismissAndroidViewViewOnClickListener
            if (sheetDismissAndroidViewViewOnClickListener == null) {
                sheetDismissAndroidViewViewOnClickListener = OnClickListenerImpl()
                mSheetDismissAndroidViewViewOnClickListener = sheetDismissAndroidViewViewOnClickListener
            }
            sheetDismissAndroidViewViewOnClickListener.value = sheet
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            mboundView1.setOnClickListener(sheetDismissAndroidViewViewOnClickListener)
            mboundView2.setOnClickListener(sheetApplyAndroidViewViewOnClickListener)
        }
    }

    // Listener Stub Implementations
    class OnClickListenerImpl1 : View.OnClickListener {
        /**
         * Set only by executeBindings, which attaches this listener only when a sheet is present,
         * so value is non-null whenever a click can reach onClick.
         */
        var value: GoodsRefineDialog? = null

        override fun onClick(view: View) {
            val sheet = value!!
            val goodsList = sheet.parentFragment as? GoodsListFragment
            if (goodsList != null) {
                // selected ids per category, joined with commas; categories without a selection are left out
                val selections = sheet.refineItems
                    .filterIsInstance<GoodsRefineSelectItem>()
                    .groupBy { it.refineKey }
                    .filter { entry -> entry.value.any { it.isSelected } }
                    .mapValues { entry -> entry.value.filter { it.isSelected }.map { it.category } }
                    .mapValues { entry -> entry.value.joinToString(",") { it.toString() } }
                // The map built above replaces the filter's refineParams; example: key A with
                // categories 1 and 2 selected and key B with none selected give A mapped to "1,2"
                // and no entry for B. Entries of refineItems that are not GoodsRefineSelectItem
                // are skipped.
                val condition = goodsList.appliedFilter
                condition.refineParams = selections
                // Announces property 71 on the filter so its observers rebind, then reloads the
                // goods using the same filter object.
                condition.notifyPropertyChanged(71)
                goodsList.getFilteredGoods(goodsList.appliedFilter)
            }
            // The sheet closes whether or not a goods list parent was found.
            sheet.dismiss()
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        var value: GoodsRefineDialog? = null

        override fun onClick(view: View) {
            // Closes the sheet without touching the filter.
            value!!.dismiss()
        }
    }
}
