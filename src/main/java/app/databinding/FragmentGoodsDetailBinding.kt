/*
 * Binds a goods detail dialog layout: the setters store the detail response, the dialog and the
 * goods item, set dirty bits and request a rebind, and executeBindings later copies title, price,
 * description and the favorite icon into the views. The goods item is observed, so a change to its
 * favorite property alone redraws the icon and leaves the texts untouched. Clicks on three views
 * arrive in onIndexClick with sourceId 1 to 3: toggle the favorite and report it to a parent
 * GoodsListFragment, open a zoomed image of the current pager page, or dismiss the dialog.
 * mDirtyFlags is read and written only inside synchronized(this).
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.callback.IndexedClickListener
import app.dialog.ZoomImageFragment
import app.festival.FestivalGoodsItem
import app.festival.GoodsDetailDialog
import app.festival.GoodsListFragment
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsDetailResponse
import jp.co.zenvanex.skycompass.widget.GoodsPageIndicatorView

class FragmentGoodsDetailBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : GoodsDetailBinding(
    bindingComponent, root,
    bindings[1] as AppCompatImageView,
    bindings[10] as AppCompatImageView,
    bindings[9] as AppCompatImageView,
    bindings[11] as GoodsPageIndicatorView,
    bindings[8] as ViewPager,
    bindings[2] as AppCompatImageView
), IndexedClickListener.IndexClickCallback {

    companion object {
        /**
         * Maps ids of views found by id to their slots in the bindings array, 7 to 14; slots 0 to
         * 6 are filled from tagged views.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.loading_dummy_size, 7)
            sViewsWithIds.put(R.id.viewpager, 8)
            sViewsWithIds.put(R.id.image_prev, 9)
            sViewsWithIds.put(R.id.image_next, 10)
            sViewsWithIds.put(R.id.indicator, 11)
            sViewsWithIds.put(R.id.separator_upper, 12)
            sViewsWithIds.put(R.id.description, 13)
            sViewsWithIds.put(R.id.separator_lower, 14)
        }
    }

    /* flag mapping
        flag 0 (0x1L): goodsPageIndex
        flag 1 (0x2L): goodsDetail
        flag 2 (0x4L): goodsPage
        flag 3 (0x8L): goodsPageIndex.favorite
        flag 4 (0x10L): null
    flag mapping end*/
    var mDirtyFlags = -1L
    /**
     * Title, price and description TextViews, plus the Button that gives sourceId 3; the digit in
     * each name is not its slot, for example mboundView2 comes from slot 3.
     */
    val mboundView2: TextView
    val mboundView3: TextView
    val mboundView5: TextView
    val mboundView4: Button
    /**
     * One click forwarder per clickable view; the index given to each matches a sourceId branch in
     * onIndexClick.
     */
    val mCallback1: IndexedClickListener
    val mCallback2: IndexedClickListener
    val mCallback3: IndexedClickListener

    /**
     * Allocates 15 slots and fills them from root, then hands them to the primary constructor,
     * whose superclass call takes out the image views, pager and indicator by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds)
    )

    init {
        // Clears the binding tags that mapBindings used to locate these views.
        closeButton.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        mboundView2 = bindings[3] as TextView
        mboundView2.setTag(null)
        mboundView3 = bindings[4] as TextView
        mboundView3.setTag(null)
        mboundView5 = bindings[5] as TextView
        mboundView5.setTag(null)
        mboundView4 = bindings[6] as Button
        mboundView4.setTag(null)
        nextButton.setTag(null)
        // Lets this binding be looked up from its root view later, for example through
        // DataBindingUtil.getBinding.
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback1 = IndexedClickListener(this, 1)
        mCallback2 = IndexedClickListener(this, 2)
        mCallback3 = IndexedClickListener(this, 3)
        // Schedules the first full bind; hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask tested in executeBindings (0x12, 0x19 and 0x10), so the
            // next pass rewrites all views and attaches the click listeners.
            mDirtyFlags = 0x10L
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
     * Sends id 46 to setGoodsDetail, 21 to setGoodsPage and 31 to setGoodsPageIndex; other ids
     * return false, and a value of the wrong type throws ClassCastException at the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (46 == variableId) {
            setGoodsDetail(variable as GetFestivalGoodsDetailResponse?)
        } else if (21 == variableId) {
            setGoodsPage(variable as GoodsDetailDialog?)
        } else if (31 == variableId) {
            setGoodsPageIndex(variable as FestivalGoodsItem?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setGoodsDetail(GoodsDetail: GetFestivalGoodsDetailResponse?) {
        // Only bit 0x2 is set: 0x2 and 0x12 is nonzero, 0x2 and 0x19 is zero, so the next pass
        // refreshes the three texts and leaves the favorite icon alone.
        mGoodsDetail = GoodsDetail
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(46)
        super.requestRebind()
    }

    override fun setGoodsPage(GoodsPage: GoodsDetailDialog?) {
        // Bit 0x4 matches no mask in executeBindings, so a new dialog changes no view; it is only
        // read when a click arrives.
        mGoodsPage = GoodsPage
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    override fun setGoodsPageIndex(GoodsPageIndex: FestivalGoodsItem?) {
        // Registers the item as local field 0, replacing any earlier registration, so its property
        // changes come back through onFieldChange.
        updateRegistration(0, GoodsPageIndex)
        mGoodsPageIndex = GoodsPageIndex
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(31)
        super.requestRebind()
    }

    /**
     * Only local field 0, the goods item, is observed; returning true makes the framework schedule
     * a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeGoodsPageIndex(obj as FestivalGoodsItem?, fieldId)
        }
        return false
    }

    // fieldId 0 means all properties changed, 42 is the favorite property
    private fun onChangeGoodsPageIndex(GoodsPageIndex: FestivalGoodsItem?, fieldId: Int): Boolean {
        // Both bits reach only the icon mask 0x19; changes to any other property return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        } else if (fieldId == 42) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Takes and clears the dirty bits in one locked step, so a setter called while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val goodsDetail = mGoodsDetail
        val goodsPageIndex = mGoodsPageIndex
        var favoriteDrawable: Drawable? = null
        var goodsDetailTitle: String? = null
        var goodsDetailPrice: String? = null
        var goodsDetailDescription: CharSequence? = null

        // Example: after setGoodsDetail alone the flags are 0x2, and 0x2 and 0x12 is nonzero, so
        // the texts are read; with a null detail the three values stay null and the texts are
        // cleared below.
        if ((dirtyFlags and 0x12L) != 0L && goodsDetail != null) {
            // read goodsDetail.title
            goodsDetailTitle = goodsDetail.title
            // read goodsDetail.price
            goodsDetailPrice = goodsDetail.price
            goodsDetailDescription = goodsDetail.getDecoratedDescription(root.context)
        }
        // Runs for a new item (0x1), a favorite change (0x8) or a full bind (0x10); a null item
        // counts as not favorite and shows the off icon.
        if ((dirtyFlags and 0x19L) != 0L) {
            var goodsPageIndexFavorite = false
            if (goodsPageIndex != null) {
                // read goodsPageIndex.favorite
                goodsPageIndexFavorite = goodsPageIndex.favorite
            }
            if ((dirtyFlags and 0x19L) != 0L) {
                if (goodsPageIndexFavorite) {
                    dirtyFlags = dirtyFlags or 0x40L
                } else {
                    dirtyFlags = dirtyFlags or 0x20L
                }
            }
            favoriteDrawable = if (goodsPageIndexFavorite) AppCompatResources.getDrawable(closeButton.context, R.drawable.icon_favorite_blue_s) else AppCompatResources.getDrawable(closeButton.context, R.drawable.icon_favorite_off_s)
        }
        // Listeners are attached only on a full bind; they read mGoodsPage and mGoodsPageIndex at
        // click time, so later setter calls need no reattachment.
        if ((dirtyFlags and 0x10L) != 0L) {
            closeButton.setOnClickListener(mCallback1)
            mboundView4.setOnClickListener(mCallback3)
            nextButton.setOnClickListener(mCallback2)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            closeButton.setImageDrawable(favoriteDrawable)
        }
        if ((dirtyFlags and 0x12L) != 0L) {
            TextViewBindingAdapter.setText(mboundView2, goodsDetailTitle)
            TextViewBindingAdapter.setText(mboundView3, goodsDetailPrice)
            TextViewBindingAdapter.setText(mboundView5, goodsDetailDescription)
        }
    }

    // callback impls
    override fun onIndexClick(sourceId: Int) {
        // Both fields are read once at click time; each branch does nothing when what it needs is
        // null.
        val goodsPage = mGoodsPage
        val goodsPageIndex = mGoodsPageIndex

        when (sourceId) {
            1 -> {
                if (goodsPage != null && goodsPageIndex != null) {
                    // toggle the favorite state and report it to the goods list
                    val favorite = !goodsPageIndex.favorite
                    // The parent is told before the item changes; if the dialog's parent is not a
                    // GoodsListFragment only the local state flips. Example: favorite false leads
                    // to registerFavorite(item, true), then notifying 42 comes back through
                    // onChangeGoodsPageIndex as bit 0x8 and the blue icon is drawn on the next
                    // pass.
                    val parentFragment = goodsPage.parentFragment as? GoodsListFragment
                    parentFragment?.registerFavorite(goodsPageIndex, favorite)
                    goodsPageIndex.favorite = favorite
                    goodsPageIndex.notifyPropertyChanged(42)
                }
            }
            2 -> {
                if (goodsPage != null) {
                    // Reads the detail held by the dialog's own binding rather than mGoodsDetail,
                    // and takes the URL at the pager's current page, for example page 2 uses
                    // imageUrlList[2].
                    val goodsPageBindingGoodsDetail = goodsPage.binding.goodsDetail
                    if (goodsPageBindingGoodsDetail != null) {
                        ZoomImageFragment.newInstanceDefault(goodsPageBindingGoodsDetail.imageUrlList[goodsPage.binding.pager.currentItem], 4)
                            .show(goodsPage.childFragmentManager, null)
                    }
                }
            }
            3 -> {
                if (goodsPage != null) {
                    // This branch is reached from mboundView4, the view given mCallback3.
                    goodsPage.dismiss()
                }
            }
        }
    }
}
