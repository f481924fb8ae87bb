/*
 * Binds a festival row to FestivalData: image transition name, a date period and the name.
 * setViewModel stores the data and requests a rebind; executeBindings formats start and end as M/d
 * and joins them into one period string. The data is not observed, so changes inside it show only
 * after setViewModel or invalidateAll is called again.
 */
package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.festival.FestivalData
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.ext.CalendarExt
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

/**
 * Slot 1 is the asset image and slot 2 is titleText; the period view is slot 3.
 */
class GoodsSchedulePeriodBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AssetTextBinding(
    bindingComponent, root,
    bindings[1] as AssetImageView,
    bindings[2] as CustomFontTextView
) {
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    var mDirtyFlags = -1L
    /**
     * Shows the period string and comes from slot 3.
     */
    val mboundView2: CustomFontTextView

    /**
     * Four tagged slots and no id table.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
    )

    init {
        assetImage.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        mboundView2 = bindings[3] as CustomFontTextView
        mboundView2.setTag(null)
        titleText.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x2 lies inside the single mask 0x3, so the first pass binds all three views even
            // with no view model.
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (46 == variableId) {
            // Only id 46 is accepted; any other id returns false.
            setViewModel(variable as FestivalData?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(ViewModel: FestivalData?) {
        mViewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(46)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        var viewModelImageUrl: String? = null
        var viewModelPeriod: String? = null
        var viewModelName: String? = null

        // A null view model leaves all three values null, which clears both texts and the
        // transition name.
        if ((dirtyFlags and 0x3L) != 0L && viewModel != null) {
            // read viewModel.imageUrl
            viewModelImageUrl = viewModel.imageUrl
            // Stays empty when both dates are missing, since their joined texts are blank.
            viewModelPeriod = ""
            // read viewModel.startAt
            val viewModelStartAt = viewModel.startAt
            val viewModelStartAtText = if (viewModelStartAt != null) CalendarExt.formatCalendar(viewModelStartAt, "M/d") else ""
            // read viewModel.endAt
            val viewModelEndAt = viewModel.endAt
            val viewModelEndAtText = if (viewModelEndAt != null) CalendarExt.formatCalendar(viewModelEndAt, "M/d") else ""
            // a single date is shown once, differing dates as "start-end"
            if (!(viewModelStartAtText + viewModelEndAtText).isBlank()) {
                // Example: start text 4/1 and end text 4/3 give 4/1-4/3; equal texts give just
                // 4/1; a start of 4/1 with no end gives 4/1- because the empty end text differs.
                viewModelPeriod = if (viewModelStartAtText != viewModelEndAtText) viewModelStartAtText + "-" + viewModelEndAtText else viewModelStartAtText
            }
            // read viewModel.name
            viewModelName = viewModel.name
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            // The transition name follows the image URL, the period goes to mboundView2 and the
            // name to titleText.
            ViewCompat.setTransitionName(assetImage, viewModelImageUrl)
            TextViewBindingAdapter.setText(mboundView2, viewModelPeriod)
            TextViewBindingAdapter.setText(titleText, viewModelName)
        }
    }
}
