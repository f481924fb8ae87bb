/*
 * Fills the event history fragment's list, empty text and progress bar fields from its inflated
 * layout, and sets them back to null on unbind.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import jp.co.zenvanex.skycompass.R;

public class CheckInHistoryEventFragment_ViewBinding implements Unbinder {
    private CheckInHistoryEventFragment target;

    @UiThread
    public CheckInHistoryEventFragment_ViewBinding(CheckInHistoryEventFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws, naming the field, if the id is missing from the
        // layout or the view has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ObservableListView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'mEmptyTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInHistoryEventFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyTextView = null;
        target.mProgressBar = null;
    }
}
