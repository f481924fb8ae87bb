package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.databinding.callback.ToggleCheckedListener;
import app.festival.barcode.LotteryReDrawViewModel;
import jp.co.zenvanex.skycompass.R;

/**
 * Binding of activity_lottery_confirm: views in the base's order (binding_1 to binding_15); the
 * check box writes its state into the view model's loading flag, the action button asks for the draw.
 */
public final class ActivityLotteryConfirmBinding extends ScheduleDetailBinding
        implements ToggleCheckedListener.ToggleHost {
    private final ToggleCheckedListener checkedListener = new ToggleCheckedListener(this);
    public long mDirtyFlags = -1L;

    public ActivityLotteryConfirmBinding(t1.e_2 bindingComponent, View root) {
        this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 16, null, null));
    }

    private ActivityLotteryConfirmBinding(t1.e_2 bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, (TextView) b[1], (TextView) b[2], (TextView) b[3], (Button) b[4],
                (TextView) b[5], (View) b[6], (CheckBox) b[7], (TextView) b[8], (TextView) b[9],
                (TextView) b[10], (TextView) b[11], (TextView) b[12], (TextView) b[13], (TextView) b[14],
                (Toolbar) b[15]);
        root.setTag(R.id.dataBinding, this);
        q();
    }

    public LotteryReDrawViewModel getViewModel() {
        return mItem;
    }

    @Override
    public void setItem(LotteryReDrawViewModel item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        e(46);
        w();
    }

    @Override
    public void setFavorite(Boolean favorite) {
        this.mFavorite = favorite;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        w();
    }

    @Override
    public boolean A(int variableId, Object variable) {
        if (46 == variableId) {
            setItem((LotteryReDrawViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void i() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            checkBox.setOnCheckedChangeListener(checkedListener);
            actionButton.setOnClickListener(v -> { if (mItem != null) mItem.getSubmitSubject().onNext(kotlin.Unit.INSTANCE); });
        }
    }

    @Override
    public boolean o() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void q() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        w();
    }

    @Override
    public boolean u(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
