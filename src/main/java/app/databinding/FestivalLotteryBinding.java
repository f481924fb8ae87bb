/*
 * Binds a lottery list item: an active flag controls a badge, a summary fills the title text, and
 * a lottery response supplies an icon URL and an event name. Each setter stores its value, sets
 * one dirty bit under the lock and requests a rebind. executeBindings takes and clears the bits
 * and writes only the views whose mask includes a changed bit or the full-rebind bit 0x8. The
 * constructor's invalidateAll makes the first pass write all of them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class FestivalLotteryBinding extends LotteryItemBinding {

    /**
     * Maps two text views without binding expressions to slots 5 and 6 of the 7 slots that
     * mapBindings fills.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.textView6, 5);
        viewIdMap.put(R.id.textView7, 6);
    }

    // Dirty flags
    public long dirtyFlags = -1L;
    /**
     * Holds the view in slot 2, which shows the lottery's event name.
     */
    public final TextView eventName;

    public FestivalLotteryBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, null, viewIdMap));
    }

    private FestivalLotteryBinding(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (AssetImageView) views[1], (ImageView) views[4], (TextView) views[3],
                (TextView) views[5], (TextView) views[6]);
        this.image.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        this.eventName = (TextView) views[2];
        this.eventName.setTag(null);
        this.badge.setTag(null);
        this.title.setTag(null);
        // Lets the data binding library find this binding from its root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Unknown ids return false. A null value for id 13 throws NullPointerException when it is
        // unboxed for setActive(boolean).
        switch(variableId) {
            case 79:
                setSummary((CharSequence) value);
                return true;
            case 13:
                setActive((Boolean) value);
                return true;
            case 50:
                setLottery((GetFestivalLotteriesResponse.LotteryResponse) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setActive(boolean active) {
        this.mActive = active;
        synchronized(this) {
            // Bits: 0x1 summary, 0x2 active, 0x4 lottery, 0x8 the full-rebind bit from invalidateAll().
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void setLottery(GetFestivalLotteriesResponse.LotteryResponse lottery) {
        // A null lottery is allowed; executeBindings then passes null for both the icon URL and
        // the event name.
        this.mLottery = lottery;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        requestRebind();
    }

    @Override
    public final void setSummary(CharSequence summary) {
        // The summary becomes the text of title, not of eventName.
        this.mSummary = summary;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        CharSequence summary = this.mSummary;
        boolean active = this.mActive;
        GetFestivalLotteriesResponse.LotteryResponse lottery = this.mLottery;
        // Mask 0xa matches the bit from setActive or the full-rebind bit. For example,
        // setActive(false) sets bit 0x2; the next pass matches 0xa but not 0xc, so it leaves the
        // lottery views alone and makes the badge INVISIBLE.
        long activeFlags = dirtyFlags & 0xaL;
        // Starts at 0, which is VISIBLE, so an active item shows its badge.
        int badgeVisibility = 0;
        if (activeFlags != 0L) {
            if (activeFlags != 0L) {
                dirtyFlags |= active ? 32L : 16L;
            }
            if (!active) {
                // INVISIBLE: the badge keeps its layout space, unlike GONE, so surrounding
                // views do not shift.
                badgeVisibility = View.INVISIBLE;
            }
        }
        long lotteryFlags = 0xcL & dirtyFlags;
        String lotteryGetIconUrl;
        String lotteryGetEventName;
        // A null lottery leaves both values null, so the write below clears the text of eventName.
        if (lotteryFlags != 0L && lottery != null) {
            lotteryGetIconUrl = lottery.getIconUrl();
            lotteryGetEventName = lottery.getEventName();
        } else {
            lotteryGetIconUrl = null;
            lotteryGetEventName = null;
        }
        if (lotteryFlags != 0L) {
            // Runs whenever the lottery bit or the full-rebind bit is set, even when the URL is
            // null.
            androidx.core.view.c1_2.i0(this.image, lotteryGetIconUrl);
            TextViewBindingAdapter.setText(this.eventName, lotteryGetEventName);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            this.badge.setVisibility(badgeVisibility);
        }
        // Mask 0x9 matches the bit from setSummary or the full-rebind bit.
        if ((dirtyFlags & 0x9L) != 0L) {
            TextViewBindingAdapter.setText(this.title, summary);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // The assignment replaces any pending bits, which 0x8 covers because every mask in
            // executeBindings includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
