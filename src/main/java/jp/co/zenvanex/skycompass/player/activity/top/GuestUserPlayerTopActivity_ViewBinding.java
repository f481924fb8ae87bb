/*
 * Binds the guest player top screen's toolbar, app bar and header image from an inflated view into
 * the activity's fields, and clears them again on unbind. The constructor must run before unbind,
 * and unbind works only once per binding.
 */
package jp.co.zenvanex.skycompass.player.activity.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class GuestUserPlayerTopActivity_ViewBinding implements Unbinder {
    private GuestUserPlayerTopActivity target;

    /**
     * Each lookup throws if the id is missing from the layout or the view there is not of the
     * named class, so the layout must hold all three views.
     */
    @UiThread
    public GuestUserPlayerTopActivity_ViewBinding(GuestUserPlayerTopActivity guestUserPlayerTopActivity, View view) {
        this.target = guestUserPlayerTopActivity;
        guestUserPlayerTopActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        guestUserPlayerTopActivity.mAppBar = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        guestUserPlayerTopActivity.mHeaderImage = Utils.findRequiredViewAsType(view, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        GuestUserPlayerTopActivity guestUserPlayerTopActivity = this.target;
        if (guestUserPlayerTopActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any second call to unbind fail at the check
        // above.
        this.target = null;
        guestUserPlayerTopActivity.mToolbar = null;
        guestUserPlayerTopActivity.mAppBar = null;
        guestUserPlayerTopActivity.mHeaderImage = null;
    }
}
