/*
 * Binds a snap history row's date container, text, thumbnail and date text into
 * CheckInSnapHistoryListAdapter.ViewHolder, and releases them on unbind. Lookups are by id in the
 * given row view, and unbind works once.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * viewbinding.
 */
public class CheckInSnapHistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Bound holder; null after unbind.
     */
    private CheckInSnapHistoryListAdapter.ViewHolder target;

    @UiThread
    public CheckInSnapHistoryListAdapter$ViewHolder_ViewBinding(CheckInSnapHistoryListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The field mRelativeLayout holds the view with id date, which the adapter shows or hides
        // as the date header; mDateTextView is bound separately from id dateText.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.date, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
        // The thumbnail is cast to the app's AssetImageView, so a view of another class at that id
        // fails the type check here.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageThumbnail, "field 'mImageView'", AssetImageView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInSnapHistoryListAdapter.ViewHolder target = this.target;
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.mTextView = null;
        target.mImageView = null;
        target.mDateTextView = null;
    }
}
