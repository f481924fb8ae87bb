/*
 * Fills the media history fragment's list, empty text, progress bar and content frame fields from
 * its inflated layout, and sets all four back to null on unbind.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import jp.co.zenvanex.skycompass.R;

public class CheckInHistoryMediaFragment_ViewBinding implements Unbinder {
    private CheckInHistoryMediaFragment target;

    @UiThread
    public CheckInHistoryMediaFragment_ViewBinding(CheckInHistoryMediaFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or has the
        // wrong view type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ObservableListView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'mEmptyTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The frame is the container the fragment keeps hidden until a load finishes.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInHistoryMediaFragment target = this.target;
        // target is nulled on the first unbind, so calling it twice throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyTextView = null;
        target.mProgressBar = null;
        target.mFrameLayout = null;
    }
}
