/*
 * Binds an anniversary event screen's views to a movie item and its hosting activity, and sends
 * the screen's taps back to that activity. Each setter ORs a bit into dirtyFlags under the object
 * lock and requests a rebind. executeBindings() then takes and clears those bits in one locked
 * step and updates only the views whose mask matches. Four IndexedClickListener instances are
 * attached on the first full pass and call onIndexClick() with their index, which either finishes
 * the activity or reports the item's event id. The movie item supplies the date range, title and
 * logo, and the activity supplies the date format strings.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.databinding.callback.IndexedClickListener
import app.types.AppUtils
import jp.co.zenvanex.skycompass.ext.CalendarExt
import java.util.Calendar
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryEventMovieActivity
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

class AnniversaryEventBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : AnniversaryMovieBinding(bindingComponent, root, bindings[8] as AssetImageView, bindings[2] as AssetImageView, bindings[7] as PlayerView), IndexedClickListener.IndexClickCallback {
    /**
     * mapBindings fills a 10-slot array. The ids listed in sViewsWithIds land in slots 7 to 9, and
     * the primary constructor then picks each view out by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 10, null, sViewsWithIds))

    /**
     * Bit 0x1 marks the activity, 0x2 the movie item, and 0x4 a full rebind requested by invalidateAll().
     */
    var dirtyFlags: Long = -1
    val backgroundLayout: ConstraintLayout
    val contentLayout: ConstraintLayout
    val dateText: CustomFontTextView
    /**
     * Each listener carries a fixed index that onIndexClick() dispatches on: 1 for the background,
     * 2 for the content area, 3 for the select row and 4 for the close button.
     */
    val onBackListener: IndexedClickListener
    val onCloseListener: IndexedClickListener
    val onContentListener: IndexedClickListener
    val onSelectListener: IndexedClickListener
    val selectLayout: LinearLayout
    val titleText: TextView
    val closeButton: Button

    init {
        backgroundLayout = (bindings[0] as ConstraintLayout)
        // Clearing the tag removes the marker mapBindings used to find this view. Every bound view
        // below gets the same treatment.
        backgroundLayout.setTag(null)
        contentLayout = (bindings[1] as ConstraintLayout)
        contentLayout.setTag(null)
        dateText = (bindings[3] as CustomFontTextView)
        dateText.setTag(null)
        titleText = (bindings[4] as TextView)
        titleText.setTag(null)
        selectLayout = (bindings[5] as LinearLayout)
        selectLayout.setTag(null)
        closeButton = (bindings[6] as Button)
        closeButton.setTag(null)
        rightImage.setTag(null)
        // Lets DataBindingUtil.getBinding(root) return this instance.
        root.setTag(R.id.dataBinding, this)
        onSelectListener = IndexedClickListener(this, 3)
        onCloseListener = IndexedClickListener(this, 4)
        onBackListener = IndexedClickListener(this, 1)
        onContentListener = IndexedClickListener(this, 2)
        // This runs after all four listeners exist, so the first pass, which carries bit 0x4, can
        // attach them. It also replaces the -1 set at declaration with 0x4 alone.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x4 lies in every mask executeBindings() tests
            // (0x7, 0x6 and 0x4), so pending variable bits would add nothing.
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Returns false for any other id, so the caller can tell the variable was not taken. A value
     * of the wrong class throws at the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            3 -> {
                setMovieItem(variable as AnniversaryItemModel.AnniversaryEntity?)
            }
            21 -> {
                setActivity(variable as AnniversaryEventMovieActivity?)
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun setMovieItem(movieItem: AnniversaryItemModel.AnniversaryEntity?) {
        this.movieItem = movieItem
        synchronized(this) {
            // Example: after a finished pass, this leaves 0x2. That value matches masks 0x7 and
            // 0x6, so the date, title and logo are redone. It does not match 0x4, so the listeners
            // are not reattached.
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    override fun setActivity(activity: AnniversaryEventMovieActivity?) {
        this.activity = activity
        synchronized(this) {
            // On its own, 0x1 matches only the 0x7 mask. The date text is rebuilt with the new
            // activity's strings, while the title and logo are left as they are.
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(21)
        requestRebind()
    }

    /**
     * Always returns false, because this binding reacts only to its setters and not to observable
     * field changes.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        // The snapshot and the reset happen under one lock. A setter that runs during this pass
        // therefore leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var imageUrl: String?
        var text: String?
        var logoUrl: String?
        val activity = this.activity
        val movieItem = this.movieItem
        // In this branch, text and imageUrl first hold the raw start_at and end_at strings.
        // imageUrl is then reused for the formatted date range.
        if ((dirtyFlags and 0x7L) != 0L) {
            if (movieItem != null) {
                // read movieItem.start_at
                text = movieItem.start_at
                // read movieItem.end_at
                imageUrl = movieItem.end_at
            } else {
                imageUrl = null
                text = null
            }
            // AppUtils.parseDate is called only for non-null strings, and a null string gives a
            // null date.
            val start = text?.let { AppUtils.parseDate(it) }
            val end = imageUrl?.let { AppUtils.parseDate(it) }
            // Without an activity there are no format strings, so the date text is null. The same
            // holds when either date is missing or cannot be parsed.
            if (activity != null && start != null && end != null) {
                val y0 = start.get(Calendar.YEAR)
                val y1 = end.get(Calendar.YEAR)
                val builder = StringBuilder()
                // The end date drops the year when both dates fall in the same year
                if (y0 != y1) {
                    builder.append(CalendarExt.formatCalendar(start, activity.getString(R.string.format_yyyymd)))
                    builder.append(" - ").append(CalendarExt.formatCalendar(end, activity.getString(R.string.format_yyyymd)))
                } else {
                    builder.append(CalendarExt.formatCalendar(start, activity.getString(R.string.format_yyyymd)))
                    builder.append(" - ").append(CalendarExt.formatCalendar(end, activity.getString(R.string.format_md)))
                }
                imageUrl = builder.toString()
            } else {
                imageUrl = null
            }
            // The title and logo depend only on the item. A pass carrying just the activity bit
            // 0x1 skips them, and the nulls set below are never written to a view.
            if ((dirtyFlags and 0x6L) != 0L) {
                if (movieItem != null) {
                    logoUrl = movieItem.logoUrl
                } else {
                    logoUrl = null
                }
                if (movieItem != null) {
                    // read movieItem.text
                    text = movieItem.text
                } else {
                    text = null
                }
            } else {
                text = null
                logoUrl = null
            }
        } else {
            text = null
            imageUrl = null
            logoUrl = null
        }
        // Only the full-rebind bit attaches listeners. They call back into this binding by index
        // and read its current variables at tap time, so they need no refresh when a variable
        // changes.
        if ((dirtyFlags and 0x4L) != 0L) {
            backgroundLayout.setOnClickListener(onBackListener)
            contentLayout.setOnClickListener(onContentListener)
            selectLayout.setOnClickListener(onSelectListener)
            closeButton.setOnClickListener(onCloseListener)
        }
        if ((dirtyFlags and 0x7L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, imageUrl)
        }
        if ((dirtyFlags and 0x6L) != 0L) {
            androidx.core.view.c1_2.i0(this.rightImage, logoUrl)
            TextViewBindingAdapter.setText(this.titleText, text)
        }
    }

    /**
     * Reads activity and movieItem when the tap happens, so the latest values set are used.
     * Indexes 1 and 4 need only the activity.
     */
    override fun onIndexClick(index: Int) {
        when(index) {
            1, 4 -> {
                val activity = activity
                activity?.finish()
            }
            // Sends the item's eventId to the activity's storyClickSubject. Nothing happens unless
            // both the activity and the item are set.
            3 -> {
                val movie = movieItem
                val activity = activity
                if (activity != null && movie != null) {
                    val id = movie.eventId
                    val subject = activity.storyClickSubject
                    subject.onNext(id)
                }
            }
            // The content area has a listener but no action. Attaching a click listener makes the
            // view clickable, so its taps are handled here and do nothing.
            2 -> {}
        }
    }

    /**
     * Holds the views that have ids but no binding expressions, each mapped to the slot
     * mapBindings fills for it. Slots 7 and 8 go to the superclass constructor.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.videoView, 7)
            sViewsWithIds.put(R.id.imageView, 8)
            sViewsWithIds.put(R.id.logo_area, 9)
        }
    }
}
