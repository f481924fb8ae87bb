/*
 * Fills the snap detail fragment's image view field from its inflated layout and sets it back to
 * null on unbind.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class CheckInSnapHistoryDetailFragment_ViewBinding implements Unbinder {
    private CheckInSnapHistoryDetailFragment target;

    @UiThread
    public CheckInSnapHistoryDetailFragment_ViewBinding(CheckInSnapHistoryDetailFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout lacks the id or the view is not an
        // AssetImageView.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", AssetImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckInSnapHistoryDetailFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
