/*
 * Wires the fragment's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Utils.findRequiredViewAsType throws when an id is missing or the view has
 * the wrong type, so binding fails fast.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class CheckInSnapHistoryFragment_ViewBinding implements Unbinder {
    private CheckInSnapHistoryFragment target;

    @UiThread
    public CheckInSnapHistoryFragment_ViewBinding(CheckInSnapHistoryFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'mEmptyTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInSnapHistoryFragment target = this.target;
        // Binding is one-shot: target is nulled before the fields, so a second unbind throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyTextView = null;
        target.mProgressBar = null;
    }
}
