/*
 * Binds one goods list cell to a FestivalGoodsItem: image transition name, name, price, a
 * stock-status overlay and a favorite star. The item is observed, so a favorite change alone
 * redraws just the star. A click on imageView goes through onIndexClick to whatever ActionListener
 * is set at that moment, with the item as argument. mDirtyFlags is touched only inside
 * synchronized(this).
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.databinding.callback.IndexedClickListener
import app.festival.ActionListener
import app.festival.FestivalGoodsItem
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView

/**
 * Slots 2 to 5 go to the superclass views; slot 1 is the overlay frame and slot 0 the root layout.
 */
class GoodsItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ProgressImageBinding(
    bindingComponent, root,
    bindings[5] as ImageView,
    bindings[2] as AssetProgressImageView,
    bindings[4] as TextView,
    bindings[3] as TextView
), IndexedClickListener.IndexClickCallback {
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): actionCallback
        flag 2 (0x4L): goods.favorite
        flag 3 (0x8L): null
    flag mapping end*/
    var mDirtyFlags = -1L
    /**
     * Frame whose foreground shows the stock-status overlay.
     */
    val mboundView1: FrameLayout
    /**
     * Its index 1 is the only sourceId, and onIndexClick does not check it.
     */
    val mCallback1: IndexedClickListener

    /**
     * All six views are found through binding tags, so no id table is passed.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null)
    )

    init {
        imageView.setTag(null)
        progressImageView.setTag(null)
        statusText.setTag(null)
        nameText.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        mboundView1 = bindings[1] as FrameLayout
        mboundView1.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // listeners
        mCallback1 = IndexedClickListener(this, 1)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x8 lies in every mask in executeBindings (0xd, 0x9 and 0x8), so the next pass
            // writes every view and attaches the click listener.
            mDirtyFlags = 0x8L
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
     * Id 46 goes to setGoodsItem and 11 to setActionListener; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (46 == variableId) {
            setGoodsItem(variable as FestivalGoodsItem?)
        } else if (11 == variableId) {
            setActionListener(variable as ActionListener?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setGoodsItem(Goods: FestivalGoodsItem?) {
        updateRegistration(0, Goods)
        mGoodsItem = Goods
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(46)
        super.requestRebind()
    }

    override fun setActionListener(ActionCallback: ActionListener?) {
        // Bit 0x2 matches no mask in executeBindings, so a new listener changes no view;
        // onIndexClick reads the field when clicked.
        mActionListener = ActionCallback
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(11)
        super.requestRebind()
    }

    /**
     * Only local field 0, the goods item registered in setGoodsItem, is observed.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeGoods(obj as FestivalGoodsItem?, fieldId)
        }
        return false
    }

    // fieldId 0 means all properties changed, 42 is the favorite property
    private fun onChangeGoods(Goods: FestivalGoodsItem?, fieldId: Int): Boolean {
        // A full change marks 0x1, which reaches every item view; a favorite change marks 0x4,
        // which reaches only the star through 0xd. Other properties return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        } else if (fieldId == 42) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Takes and clears the dirty bits in one locked step so changes made during this pass are
        // kept for the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val goods = mGoodsItem
        var goodsImageUrl: String? = null
        var goodsFavoriteDrawable: Drawable? = null
        var goodsStatusForeground: Drawable? = null
        var goodsName: String? = null
        var goodsPrice: String? = null

        // Example: a favorite-only change gives flags 0x4; 0x4 and 0xd is nonzero so the star is
        // recomputed, while 0x4 and 0x9 is zero, so name, price and overlay stay as they are.
        if ((dirtyFlags and 0xdL) != 0L) {
            // A null item leaves URL, overlay, name and price null, which clears those views
            // below.
            if ((dirtyFlags and 0x9L) != 0L && goods != null) {
                // read goods.imageUrl
                goodsImageUrl = goods.imageUrl
                // A status other than the three listed, or null, gives no overlay, which removes
                // any foreground left from an earlier item.
                val context = root.context
                // stock status overlay
                goodsStatusForeground = when (goods.status) {
                    "few_in_stock" -> context.resources.getDrawable(R.drawable.img_only)
                    "sold_out" -> context.resources.getDrawable(R.drawable.img_soldout)
                    "sell_stop" -> context.resources.getDrawable(R.drawable.img_stopped)
                    else -> null
                }
                // read goods.name
                goodsName = goods.name
                // read goods.price
                goodsPrice = goods.price
            }
            var goodsFavorite = false
            if (goods != null) {
                // read goods.favorite
                goodsFavorite = goods.favorite
            }
            if ((dirtyFlags and 0xdL) != 0L) {
                if (goodsFavorite) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            // A null item counts as not favorite and shows the off star.
            goodsFavoriteDrawable = if (goodsFavorite) AppCompatResources.getDrawable(imageView.context, R.drawable.icon_favorite_star_blue) else AppCompatResources.getDrawable(imageView.context, R.drawable.icon_favorite_star_off)
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            // Attached only once. The click reads mActionListener at that moment.
            imageView.setOnClickListener(mCallback1)
        }
        if ((dirtyFlags and 0xdL) != 0L) {
            imageView.setImageDrawable(goodsFavoriteDrawable)
        }
        if ((dirtyFlags and 0x9L) != 0L) {
            // The image URL doubles as the shared-element transition name; the price goes into
            // statusText and the name into nameText.
            ViewCompat.setTransitionName(progressImageView, goodsImageUrl)
            TextViewBindingAdapter.setText(statusText, goodsPrice)
            TextViewBindingAdapter.setText(nameText, goodsName)
            mboundView1.setForeground(goodsStatusForeground)
        }
    }

    // callback impls
    override fun onIndexClick(sourceId: Int) {
        // The item may be null and is passed on as it is; with no listener set the click is
        // dropped.
        val goods = mGoodsItem
        val actionCallback = mActionListener
        if (actionCallback != null) {
            actionCallback.onSelected(goods)
        }
    }
}
