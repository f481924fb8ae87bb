/*
 * Keeps a bit mask of what changed and applies only the affected parts in executeBindings. Setters
 * and LiveData callbacks set bits under the object's lock, and executeBindings takes and clears
 * the mask in one locked step before it reads the item. Bits 0 to 4 follow the registered
 * LiveData, 0x20 the item, 0x40 the favorite flag and 0x80 a full rebind. The constructor requests
 * the full rebind through invalidateAll, and that pass also installs the listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding.callback.ToggleCheckedListener;
import app.festival.barcode.LotteryReDrawViewModel;
import jp.co.zenvanex.skycompass.R;

/**
 * Binding of activity_lottery_confirm: views in the base's order (binding_1 to binding_15). The item's
 * lottery fills the texts and its barcodes (local fields 1-4) the four code texts; the check box writes
 * its state into the view model's loading flag (local field 0), which enables the action button. The
 * button asks for the draw, or in a redraw (favorite) for the redraw entry.
 */
public final class ActivityLotteryConfirmBinding extends ScheduleDetailBinding
        implements ToggleCheckedListener.ToggleHost {
    private final ToggleCheckedListener checkedListener = new ToggleCheckedListener(this);
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x80.
     */
    public long mDirtyFlags = -1L;

    public ActivityLotteryConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 16 views from the tree into the array. Index 0 is not passed on,
        // and indexes 1 to 15 go to the base in its constructor order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, null));
    }

    private ActivityLotteryConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, (TextView) b[1], (TextView) b[2], (TextView) b[3], (Button) b[4],
                (TextView) b[5], (View) b[6], (CheckBox) b[7], (TextView) b[8], (TextView) b[9],
                (TextView) b[10], (TextView) b[11], (TextView) b[12], (TextView) b[13], (TextView) b[14],
                (Toolbar) b[15]);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    public LotteryReDrawViewModel getViewModel() {
        return mItem;
    }

    @Override
    public void setItem(LotteryReDrawViewModel item) {
        this.mItem = item;
        // The lock guards only mDirtyFlags. executeBindings reads and clears the flags under the
        // same lock, so a bit set while a pass runs survives into the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // 46 is also the only id setVariable accepts, so observers of that property hear of the
        // new item.
        notifyPropertyChanged(46);
        requestRebind();
    }

    @Override
    public void setFavorite(Boolean favorite) {
        this.mFavorite = favorite;
        synchronized (this) {
            // No step of executeBindings tests 0x40. The click listener reads mFavorite when the
            // button is tapped, so a new value takes effect at the next tap.
            mDirtyFlags |= 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 46 is consumed, and every other id returns false. Favorite can therefore be set
        // only through its own setter.
        if (46 == variableId) {
            setItem((LotteryReDrawViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Because the flags are read and zeroed together, changes that arrive during this pass
            // set new bits and are bound again next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LotteryReDrawViewModel item = mItem;
        // 0xa0 is the item bit 0x20 plus the full-rebind bit 0x80. With a null item the five texts
        // keep whatever they showed before.
        if ((dirtyFlags & 0xa0L) != 0L && item != null) {
            TextViewBindingAdapter.setText(titleText, item.getEventName());
            TextViewBindingAdapter.setText(subtitleText, item.getEventTitle());
            TextViewBindingAdapter.setText(artistText, item.getEventDescription());
            TextViewBindingAdapter.setText(venueText, item.getLotteryTerm());
            TextViewBindingAdapter.setText(noteText, item.getNotes());
        }
        TextView[] codeTexts = {dateText, timeText, genreText, priceText};
        for (int i = 0; i < codeTexts.length; i++) {
            // The mask adds the bit of local field i+1. For i = 2 it is 0xa0 | 0x8, so a change to
            // the third barcode LiveData rebinds genreText alone.
            if ((dirtyFlags & (0xa0L | 0x2L << i)) != 0L) {
                LiveData<String> code = item != null ? getFromList(item.getBarcodeList(), i) : null;
                // Registering at local field i+1 moves the observer to this LiveData, or drops it
                // when the LiveData is null. Its later changes reach onFieldChange with that id
                // and set bit 0x2 << i.
                updateLiveDataRegistration(i + 1, code);
                TextViewBindingAdapter.setText(codeTexts[i], code != null ? code.getValue() : null);
            }
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            LiveData<Boolean> checked = item != null ? item.getLoadingLiveData() : null;
            updateLiveDataRegistration(0, checked);
            // safeUnbox turns a null value into false, so with no item or no value the action
            // button stays disabled.
            actionButton.setEnabled(safeUnbox(checked != null ? checked.getValue() : null));
        }
        // Only invalidateAll sets 0x80, so both listeners are installed on full rebinds and not on
        // every change.
        if ((dirtyFlags & 0x80L) != 0L) {
            checkBox.setOnCheckedChangeListener(checkedListener);
            // The lambda reads mItem and mFavorite at tap time. With no item nothing happens. A
            // favorite of true sends Unit to the cancel subject, and false or null sends it to the
            // submit subject.
            actionButton.setOnClickListener(v -> { if (mItem != null) (Boolean.TRUE.equals(mFavorite) ? mItem.getCancelSubject() : mItem.getSubmitSubject()).onNext(kotlin.Unit.INSTANCE); });
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses nothing, because 0x80 is part of every mask that
            // executeBindings tests.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) mark a bit. Returning true tells the base that a
        // rebind is needed.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Local field 0 is the loading LiveData and fields 1 to 4 are the barcodes; for
            // example, id 3 sets 0x8.
            mDirtyFlags |= 0x1L << localFieldId;
        }
        return true;
    }
}
