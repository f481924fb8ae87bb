/*
 * Binds a list row that shows a title. A tap on the row sends its description to a shared
 * FestivalViewModel2 and closes the dialog the row belongs to. The title, description and dialog
 * each arrive through a setter that ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings() writes only the title text and, on a full rebind, the row's click listener.
 * The description and dialog are read only when the row is tapped.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.ViewModelProvider
import app.databinding.callback.IndexedClickListener
import app.festival.AttractionDetailDialog
import app.festival.FestivalViewModel2
import jp.co.zenvanex.skycompass.R

class UpperDividerItemBinding private constructor(bindingComponent: DataBindingComponent, root: View, bindings: Array<Any?>) : FestivalItemBinding(bindingComponent, root, bindings[3] as View?), IndexedClickListener.IndexClickCallback {
    /**
     * mapBindings fills 4 slots. Slot 3 is the upper_divider view from sViewsWithIds, which is
     * passed to the superclass constructor.
     */
    constructor(bindingComponent: DataBindingComponent, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, sViewsWithIds))

    val clickListener: IndexedClickListener
    /**
     * Bit 0x1 marks the title, 0x2 the description, 0x4 the view model, and 0x8 a full rebind
     * requested by invalidateAll().
     */
    var dirtyFlags: Long = -1
    val rootLayout: LinearLayout
    val labelText: TextView

    init {
        val outerLayout = bindings[0] as LinearLayout
        outerLayout.setTag(null)
        rootLayout = (bindings[1] as LinearLayout)
        rootLayout.setTag(null)
        labelText = (bindings[2] as TextView)
        labelText.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // 1 is the only index in use, and onIndexClick() does not look at it.
        clickListener = IndexedClickListener(this, 1)
        // Replaces the initial -1 with 0x8 after the listener exists, so the first pass attaches
        // it.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x8 lies in both masks executeBindings() tests, 0x8
            // and 0x9.
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean  {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Returns false for any other id. A value of the wrong class throws at the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): kotlin.Boolean  {
        when (variableId) {
            83 -> {
                setTitle(variable as String?)
            }
            30 -> {
                setDescription(variable as String?)
            }
            21 -> {
                setViewModel(variable as AttractionDetailDialog?)
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun setTitle(title: String?) {
        this.title = title
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        // Example: after a finished pass this leaves 0x1, which matches only the 0x9 mask, so the
        // label text is rewritten and the listener is left alone.
        notifyPropertyChanged(83)
        requestRebind()
    }

    /**
     * The description and view model bits match no mask in executeBindings(), because both are read only on
     * click.
     */
    override fun setDescription(description: String?) {
        this.description = description
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(30)
        requestRebind()
    }

    override fun setViewModel(viewModel: AttractionDetailDialog?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(21)
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int) = false

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            // The flags are taken and cleared under one lock, so a setter running during this pass
            // keeps its bit for the next one.
            this.dirtyFlags = 0
        }
        val title = this.title
        if ((dirtyFlags and 0x8L) != 0L) {
            rootLayout.setOnClickListener(clickListener)
        }
        if ((dirtyFlags and 0x9L) != 0L) {
            TextViewBindingAdapter.setText(labelText, title)
        }
    }

    /**
     * The index is ignored because this binding has a single listener. The description and dialog
     * are read at tap time, so the latest values set are used.
     */
    override fun onIndexClick(index: kotlin.Int)  {
        val top = description
        val viewModel = viewModel
        // Without a dialog the tap does nothing. The description goes to the dialog's
        // activity-scoped FestivalViewModel2 before the dialog is dismissed.
        if (viewModel != null) {
            ViewModelProvider(viewModel.requireActivity()).get(FestivalViewModel2::class.java).tabSubject.onNext(top)
            // invoke viewModel.dismiss()
            viewModel.dismiss()
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.upper_divider, 3)
        }
    }
}
