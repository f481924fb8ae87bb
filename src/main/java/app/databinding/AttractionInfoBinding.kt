/*
 * Binds an attraction detail dialog's views to one festival attraction and sends its two button
 * taps back to the dialog. Setters record which variable changed as a bit in dirtyFlags and
 * request a rebind. executeBindings() takes the bits under the lock, derives texts, a trend icon
 * and the visibility of each optional section from the attraction, and writes them all in one
 * block. The info button opens the attraction's information URL through a VIEW intent carrying
 * Custom Tabs extras. The close button dismisses the dialog, which is read from viewModel only
 * when a tap arrives.
 */
package app.databinding

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.databinding.callback.IndexedClickListener
import app.festival.AttractionDetailDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.alravio.customview.MyPager
import jp.co.zenvanex.skycompass.widget.PageIndicatorView
import jp.co.zenvanex.skycompass.widget.ScalableImageView

class AttractionInfoBinding private constructor(bindingComponent: DataBindingComponent, root: View, bindings: Array<Any?>) : FestivalAttractionBinding(bindingComponent, root, bindings[14] as ImageView, bindings[13] as ImageView, bindings[15] as PageIndicatorView, bindings[16] as LinearLayout, bindings[5] as TextView, bindings[12] as MyPager), IndexedClickListener.IndexClickCallback {
    /**
     * mapBindings fills 17 slots. Slots 5 and 12 to 16 go to the superclass constructor, and slots
     * 12 to 16 come from the ids in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 17, null, sViewsWithIds))

    /**
     * Bit 0x1 marks the view model, 0x2 the attraction, and 0x4 a full rebind requested by invalidateAll().
     */
    var dirtyFlags: Long = -1
    /**
     * divider, separator and scrollView all share one visibility, which is derived from the
     * description.
     */
    val divider: View
    val prizeImage: ScalableImageView
    val stampImage: ScalableImageView
    val infoButton: AppCompatImageButton
    val closeButton: Button
    val closeClickListener: IndexedClickListener
    val messageView: TextView
    val nameView: TextView
    val infoClickListener: IndexedClickListener
    val separator: View
    val descriptionView: TextView
    val scrollView: ScrollView

    init {
        val mainLayout = bindings[0] as LinearLayout
        // The root layout only has its binding tag cleared, and no field keeps it.
        mainLayout.setTag(null)
        nameView = bindings[1] as TextView
        nameView.setTag(null)
        divider = bindings[10] as View
        divider.setTag(null)
        closeButton = bindings[11] as Button
        closeButton.setTag(null)
        prizeImage = bindings[2] as ScalableImageView
        prizeImage.setTag(null)
        stampImage = bindings[3] as ScalableImageView
        stampImage.setTag(null)
        infoButton = bindings[4] as AppCompatImageButton
        infoButton.setTag(null)
        messageView = bindings[6] as TextView
        messageView.setTag(null)
        separator = bindings[7] as View
        separator.setTag(null)
        scrollView = bindings[8] as ScrollView
        scrollView.setTag(null)
        descriptionView = bindings[9] as TextView
        descriptionView.setTag(null)
        titleText.setTag(null)
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(R.id.dataBinding, this)
        // Index 1 opens the information page and index 2 dismisses the dialog, as handled in
        // onIndexClick().
        infoClickListener = IndexedClickListener(this, 1)
        closeClickListener = IndexedClickListener(this, 2)
        // Replaces the initial -1 with 0x4. This runs after both listeners exist so that the first
        // pass can attach them.
        invalidateAll()
    }

    /**
     * Replaces any pending bits with 0x4 alone. Every update block in executeBindings() includes that bit in its
     * mask, so the next pass rewrites all views and attaches the click listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Stays true from construction until a pass clears the flags, and becomes true again
            // after any setter.
            return dirtyFlags != 0L
        }
    }

    /**
     * Returns false for any other id. A value of the wrong class throws at the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        when (variableId) {
            21 -> {
                setViewModel(variable as AttractionDetailDialog?)
            }
            4 -> {
                setAttraction(variable as GetFestivalResponse.AttractionResponse?)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Bit 0x1 is tested by no view block in executeBindings(), because the view model is read only when a button
     * is clicked.
     */
    override fun setViewModel(viewModel: AttractionDetailDialog?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(21)
        requestRebind()
    }

    override fun setAttraction(attraction: GetFestivalResponse.AttractionResponse?) {
        this.attraction = attraction
        synchronized(this) {
            // 0x2 matches the 0x6 mask, so any attraction change rewrites every derived view.
            // Example: a null attraction hides the stamp, prize, wait time and info button, but
            // the message and description views stay visible with no text.
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Reads and clears dirtyFlags under the lock. It then recomputes every attraction-derived
     * value when bit 0x2 or 0x4 is set. The view model bit 0x1 alone leads to no view write.
     */
    public override fun executeBindings() {
        var dirtyFlags: Long
        // Starts at null because only the attraction branch assigns it, and the view block reads
        // it under the same 0x6 mask.
        var name: String? = null
        var message: String?
        var description: String?
        var waitTime: String?
        var trendIcon: Drawable?
        var stampVisibility: Int
        var infoVisibility: Int
        var prizeVisibility: Int
        var waitTimeVisibility: Int
        var messageVisibility: Int
        var descriptionVisibility: Int
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val attraction = this.attraction
        if ((dirtyFlags and 0x6L) != 0L) {
            var hasStamp: Boolean
            var hasPrize: Boolean
            var hasWaitTime: Boolean
            var url: String?
            var waitMinutes: Int?
            if (attraction != null) {
                // read attraction.hasStamp
                hasStamp = attraction.hasStamp
                // read attraction.informationUrl
                url = attraction.informationUrl
                // read attraction.waitMinutes
                waitMinutes = attraction.waitMinutes
                // read attraction.message
                message = attraction.message
                // read attraction.name
                name = attraction.name
                // read attraction.getTrendIcon() with the root view's context
                trendIcon = attraction.getTrendIcon(root.context)
                // read attraction.description
                description = attraction.description
                // read attraction.hasWaitTime()
                hasWaitTime = attraction.hasWaitTime()
                // read attraction.hasPrize
                hasPrize = attraction.hasPrize
            } else {
                trendIcon = null
                url = null
                waitMinutes = null
                message = null
                name = null
                description = null
                hasPrize = false
                hasStamp = false
                hasWaitTime = false
            }
            if ((dirtyFlags and 0x6L) != 0L) {
                if (hasStamp) {
                    dirtyFlags = dirtyFlags or 0x100L
                } else {
                    dirtyFlags = dirtyFlags or 0x80L
                }
            }
            if ((dirtyFlags and 0x6L) != 0L) {
                if (hasWaitTime) {
                    dirtyFlags = dirtyFlags or 0x4000L
                } else {
                    dirtyFlags = dirtyFlags or 0x2000L
                }
            }
            if ((dirtyFlags and 0x6L) != 0L) {
                if (hasPrize) {
                    dirtyFlags = dirtyFlags or 0x40L
                } else {
                    dirtyFlags = dirtyFlags or 0x20L
                }
            }
            // View.GONE, unlike INVISIBLE, also removes the image from layout, so a missing stamp
            // leaves no gap.
            stampVisibility = if (hasStamp) View.VISIBLE else View.GONE
            // read titleText.getResources().getString(R.string.message_attraction_status_wait, waitMinutes)
            waitTime = titleText.resources.getString(R.string.message_attraction_status_wait, waitMinutes)
            waitTimeVisibility = if (hasWaitTime) View.VISIBLE else View.GONE
            prizeVisibility = if (hasPrize) View.VISIBLE else View.GONE
            if ((dirtyFlags and 0x6L) != 0L) {
                if (url != null) {
                    dirtyFlags = dirtyFlags or 0x10L
                } else {
                    dirtyFlags = dirtyFlags or 0x8L
                }
            }
            // A null message counts as not empty. Only a zero-length message hides messageView,
            // while null leaves it visible and blank.
            val messageEmpty: Boolean
            if (message != null) {
                messageEmpty = message.isEmpty()
            } else {
                messageEmpty = false
            }
            if ((dirtyFlags and 0x6L) != 0L) {
                if (messageEmpty) {
                    dirtyFlags = dirtyFlags or 0x1000L
                } else {
                    dirtyFlags = dirtyFlags or 0x800L
                }
            }
            // The description follows the same rule. Only a zero-length description hides the
            // divider, separator and scroll view, while null keeps them shown.
            val descriptionEmpty: Boolean
            if (description != null) {
                descriptionEmpty = description.isEmpty()
            } else {
                descriptionEmpty = false
            }
            if ((dirtyFlags and 0x6L) != 0L) {
                if (descriptionEmpty) {
                    dirtyFlags = dirtyFlags or 0x400L
                } else {
                    dirtyFlags = dirtyFlags or 0x200L
                }
            }
            // Only a null URL hides the info button, so a zero-length URL still shows it.
            infoVisibility = if (url != null) View.VISIBLE else View.GONE
            messageVisibility = if (messageEmpty) View.GONE else View.VISIBLE
            descriptionVisibility = if (descriptionEmpty) View.GONE else View.VISIBLE
        } else {
            // These defaults are never written, because the view block below tests the same 0x6
            // mask that sent control here.
            description = null
            trendIcon = null
            message = null
            waitTime = null
            prizeVisibility = 0
            stampVisibility = 0
            messageVisibility = 0
            descriptionVisibility = 0
            infoVisibility = 0
            waitTimeVisibility = 0
        }
        if (((dirtyFlags and 0x6L)) != 0L) {
            TextViewBindingAdapter.setText(nameView, name)
            // This single visibility value drives the divider, the separator and the scroll view,
            // so the three appear and disappear together with the description.
            this.divider.setVisibility(descriptionVisibility)
            this.prizeImage.setVisibility(prizeVisibility)
            this.stampImage.setVisibility(stampVisibility)
            this.infoButton.setVisibility(infoVisibility)
            TextViewBindingAdapter.setText(messageView, message)
            this.messageView.setVisibility(messageVisibility)
            this.separator.setVisibility(descriptionVisibility)
            this.scrollView.setVisibility(descriptionVisibility)
            TextViewBindingAdapter.setText(descriptionView, description)
            // setCompoundDrawablesRelative draws each drawable with its current bounds, so the
            // icon is first sized to its intrinsic width and height. A null icon clears the slot.
            if (trendIcon != null) {
                trendIcon.setBounds(0, 0, trendIcon.intrinsicWidth, trendIcon.intrinsicHeight)
            }
            // Keeps the existing start, top and bottom drawables and replaces only the end
            // drawable with the trend icon.
            val drawables = titleText.getCompoundDrawablesRelative()
            titleText.setCompoundDrawablesRelative(drawables[0], drawables[1], trendIcon, drawables[3])
            TextViewBindingAdapter.setText(titleText, waitTime)
            // The wait text is set even when hasWaitTime is false, and in that case the view is
            // simply hidden.
            titleText.setVisibility(waitTimeVisibility)
        }
        // Listeners are attached only on a full rebind, which init requests through invalidateAll(), so they
        // are not re-set on every attraction change.
        if (((dirtyFlags and 0x4L)) != 0L) {
            this.closeButton.setOnClickListener(closeClickListener)
            this.infoButton.setOnClickListener(infoClickListener)
        }
    }

    /**
     * Both cases read viewModel when the tap happens, so if no dialog is set, neither button does
     * anything.
     */
    override fun onIndexClick(index: Int) {
        when(index) {
            1 -> {
                val listener = viewModel
                val attraction = attraction
                // Opening the page needs both the dialog and the attraction. If either is null,
                // the tap is ignored.
                if (listener != null && attraction != null) {
                    val informationUrl = attraction.informationUrl
                    // Opens the information page as a Custom Tab
                    val intent = Intent("android.intent.action.VIEW")
                    // On a freshly built intent this check passes, so the session extra is always
                    // added here with a null binder.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        val bundle = Bundle()
                        androidx.core.app.BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null)
                        intent.putExtras(bundle)
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    intent.putExtras(Bundle())
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                    // The first entry of the adjusted default locale list becomes an
                    // Accept-Language header. It is skipped when that entry is missing or when the
                    // headers bundle already has one.
                    val locale = androidx.core.os.LocaleListCompat.getAdjustedDefault().get(0)?.toLanguageTag()
                    if (!TextUtils.isEmpty(locale)) {
                        val headers: Bundle
                        if (intent.hasExtra("com.android.browser.headers")) {
                            headers = intent.getBundleExtra("com.android.browser.headers")!!
                        } else {
                            headers = Bundle()
                        }
                        if (!headers.containsKey("Accept-Language")) {
                            headers.putString("Accept-Language", locale)
                            intent.putExtra("com.android.browser.headers", headers)
                        }
                    }
                    // The URL is set and the activity started only when the dialog has a context.
                    // Otherwise the tap is dropped.
                    val context = listener.context
                    if (context != null) {
                        intent.setData(Uri.parse(informationUrl))
                        androidx.core.content.ContextCompat.startActivity(context, intent, null)
                    }
                }
            }
            2 -> {
                val viewModel = viewModel
                // Closes the dialog when one is set, and does nothing otherwise.
                viewModel?.dismiss()
            }
        }
    }

    /**
     * Views that have ids but no binding expressions, mapped to the slots that the superclass
     * constructor receives.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.viewpager, 12)
            sViewsWithIds.put(R.id.image_prev, 13)
            sViewsWithIds.put(R.id.image_next, 14)
            sViewsWithIds.put(R.id.indicator, 15)
            sViewsWithIds.put(R.id.layout_transition, 16)
        }
    }
}
