/*
 * Binds one attraction to a row made of an icon, a name, a wait time and a stopping label.
 * setAttraction stores the value, marks bit 0x1 and requests a rebind, while invalidateAll marks
 * bit 0x2. executeBindings takes and clears the pending bits under the lock, reads the attraction
 * once when either bit is set, and pushes every derived value into the five views. Every read or
 * write of dirtyFlags happens inside synchronized(this), so a setter cannot lose a bit while a
 * rebind is clearing them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.c1_2;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public final class AttractionItemViewBinding extends AttractionItemBinding {
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2, so the
     * first rebind still refreshes every view.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
    public final AssetImageView iconView;
    public final TextView nameText;
    public final LinearLayout waitTimeLayout;
    public final CustomFontTextView waitTimeText;
    public final CustomFontTextView stoppingText;

    public AttractionItemViewBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a six-slot array from the inflated views: slot 0 is the root layout
        // and slots 1 to 5 are the views kept below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private AttractionItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, bindingComponent);
        ((LinearLayout) bindings[0]).setTag(null);
        // The root and each tagged view have their binding tags cleared, and the root is then
        // tagged with this binding so the binding can be found from the view.
        this.iconView = (AssetImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.waitTimeLayout = (LinearLayout) bindings[3];
        this.waitTimeLayout.setTag(null);
        this.waitTimeText = (CustomFontTextView) bindings[4];
        this.waitTimeText.setTag(null);
        this.stoppingText = (CustomFontTextView) bindings[5];
        this.stoppingText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Must run last, after every view field is assigned, because it schedules a rebind that
        // touches them all.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        if (4 == variableId) {
            setAttraction((GetFestivalResponse.AttractionResponse) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setAttraction(GetFestivalResponse.AttractionResponse attraction) {
        this.mAttraction = attraction;
        // The bit is set before the rebind is requested, so executeBindings sees it when it runs.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GetFestivalResponse.AttractionResponse attraction = mAttraction;
        // Bits 0x1 (attraction set) and 0x2 (invalidateAll) are the only ones that lead to view
        // updates here.
        long attractionFlags = dirtyFlags & 0x3L;
        // attraction.getWaitMinutes()
        Integer attractionGetWaitMinutes = null;
        // attraction.iconUrl
        String attractionIconUrl = null;
        int nameValueWaitTimeViewVISIBLEViewGONE = 0;
        // attraction.name
        String attractionName;
        int nameValueStoppingViewVISIBLEViewGONE;
        // Integer.toString(attraction.getWaitMinutes())
        String waitTime;
        if (attractionFlags != 0L) {
            // attraction.hasWaitTime()
            boolean attractionHasWaitTime;
            // attraction.isStopping()
            boolean attractionIsStopping;
            // A null attraction gives a null icon URL and name and hides both the wait time layout
            // and the stopping label.
            if (attraction != null) {
                attractionIconUrl = attraction.getIconUrl();
                attractionIsStopping = attraction.isStopping();
                attractionHasWaitTime = attraction.hasWaitTime();
                attractionGetWaitMinutes = attraction.getWaitMinutes();
                attractionName = attraction.getName();
            } else {
                attractionIconUrl = null;
                attractionName = null;
                attractionIsStopping = false;
                attractionHasWaitTime = false;
            }
            if (attractionFlags != 0L) {
                if (attractionIsStopping) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (attractionHasWaitTime) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            nameValueStoppingViewVISIBLEViewGONE = attractionIsStopping ? View.VISIBLE : View.GONE;
            // Starts as View.VISIBLE and becomes GONE when there is no wait time.
            if (!attractionHasWaitTime) {
                nameValueWaitTimeViewVISIBLEViewGONE = View.GONE;
            }
            // safeUnbox turns a null minutes value into 0, so a missing wait time still produces
            // the text "0"; for example, a null attraction gives waitTime "0" while waitTimeLayout
            // is GONE.
            waitTime = Integer.toString(safeUnbox(attractionGetWaitMinutes));
        } else {
            waitTime = null;
            attractionName = null;
            nameValueStoppingViewVISIBLEViewGONE = 0;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            // The icon URL is handed to c1_2.i0 together with the icon view; the other four
            // updates set text or visibility directly.
            c1_2.i0(this.iconView, attractionIconUrl);
            TextViewBindingAdapter.setText(this.nameText, attractionName);
            this.waitTimeLayout.setVisibility(nameValueWaitTimeViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.waitTimeText, waitTime);
            this.stoppingText.setVisibility(nameValueStoppingViewVISIBLEViewGONE);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any pending bit remains, such as 0x2 right after construction.
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }
}
