/*
 * Wires the player top screen's toolbar, tabs, app bar, view pager, header image and tab container
 * from an inflated view into the activity's fields, and releases them on unbind. The constructor
 * fills all six fields at once, and unbind nulls the same six plus the remembered target. As a
 * result, unbind succeeds only once per binding object.
 */
package jp.co.zenvanex.skycompass.player.activity.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class PlayerTopActivity_ViewBinding implements Unbinder {
    private PlayerTopActivity target;

    @UiThread
    public PlayerTopActivity_ViewBinding(PlayerTopActivity playerTopActivity, View view) {
        this.target = playerTopActivity;
        playerTopActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        playerTopActivity.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        playerTopActivity.mAppBar = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        playerTopActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        playerTopActivity.mHeaderImage = Utils.findRequiredViewAsType(view, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
        playerTopActivity.mTabContainer = Utils.findRequiredViewAsType(view, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        PlayerTopActivity playerTopActivity = this.target;
        // A null target means unbind already ran, so calling it twice fails here rather than
        // passing silently.
        if (playerTopActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        playerTopActivity.mToolbar = null;
        playerTopActivity.mTabLayout = null;
        playerTopActivity.mAppBar = null;
        playerTopActivity.mViewPager = null;
        playerTopActivity.mHeaderImage = null;
        playerTopActivity.mTabContainer = null;
    }
}
